/*
 * Client interface for fetching a doctor's details. Both codes are passed to
 * CmasDoctorService.getDoctorDetail through CmaServiceHandler.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasDoctorService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetDoctorDetailResult;

@TargetCmasApi(CmasDoctorService.class)
public interface CmaDoctorService {

	public void getDoctorDetail(CmaResult<CmasControlResult<CmasGetDoctorDetailResult>> result, String hospitalDoctorCode, String doctorId);

}
