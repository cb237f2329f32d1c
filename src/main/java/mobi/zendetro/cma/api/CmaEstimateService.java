/*
 * Client interface for evaluation calls routed through CmaServiceHandler to CmasEstimateService:
 * the count of pending evaluations, a paged list for one doctor, and submitting an evaluation.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasDoctorEstimateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasUserNoEstimateNumResult;

@TargetCmasApi(CmasEstimateService.class)
public interface CmaEstimateService {

	public void getUserNoEstimateNum(CmaResult<CmasControlResult<CmasUserNoEstimateNumResult>> result);

	/**
	 * The wrapper types Integer and Boolean let callers pass null for any of these arguments.
	 */
	public void getDoctorEstimateList(CmaResult<CmasControlResult<CmasDoctorEstimateResult>> result, String doctorId, Integer starLevel, String sortField, String sortType, Integer startIndex, Integer pageSize);

	/**
	 * The result type is a wildcard, so onResult receives a CmasControlResult with no typed
	 * payload.
	 */
	public void setEstimate(CmaResult<CmasControlResult<?>> result, String estimateId, Integer starLevel, Boolean anonymous, String estimateComment);

}
