/*
 * 替身（stand-in）：CMAS服务器替身的医院服务（CmasHospitalService），数据在CmasStubData里。
 */
package cmas;

import mobi.zendetro.medical.convenience.cmas.api.CmasHospitalService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

class HospitalService implements CmasHospitalService {

	private final CmasStubData data;

	HospitalService(CmasStubData data) {
		this.data = data;
	}

	@Override
	public CmasControlResult<CmasGetHospitalDetailResult> getHospitalDetail(String hospitalCode) {
		if (!data.hospital.getHospitalCode().equals(hospitalCode)) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "医院不存在");
		}
		CmasGetHospitalDetailResult result = new CmasGetHospitalDetailResult();
		result.setHospital(data.hospital);
		result.setModules(data.modules);
		return new CmasControlResult<CmasGetHospitalDetailResult>(result);
	}
}
