/*
 * Client interface for fetching a hospital's details by code. The call goes to CmasHospitalService
 * through CmaServiceHandler.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasHospitalService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

@TargetCmasApi(CmasHospitalService.class)
public interface CmaHospitalService {

	public void getHospitalDetail(CmaResult<CmasControlResult<CmasGetHospitalDetailResult>> result, String hospitalCode);

}
