/*
 * 替身（stand-in）：CMAS服务器替身的医生服务（CmasDoctorService），数据在CmasStubData里。
 */
package cmas;

import mobi.zendetro.medical.convenience.cmas.api.CmasDoctorService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasCacheHospitalDoctor;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetDoctorDetailResult;
import mobi.zendetro.medical.convenience.cmas.api.util.CmasModuleConfigCode;

class DoctorService implements CmasDoctorService {

	private final CmasStubData data;

	DoctorService(CmasStubData data) {
		this.data = data;
	}

	/** 按本平台医生ID，没有时按医院医生编号 */
	@Override
	public CmasControlResult<CmasGetDoctorDetailResult> getDoctorDetail(String hospitalDoctorCode, String doctorId) {
		if (CmasStubData.isEmpty(hospitalDoctorCode) && CmasStubData.isEmpty(doctorId)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "请提供医生编号");
		}
		CmasStubData.Doctor doctor = CmasStubData.isEmpty(doctorId) ? data.doctor(null, hospitalDoctorCode) : data.doctor(doctorId, null);
		if (doctor == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "医生不存在");
		}
		CmasCacheHospitalDoctor info = new CmasCacheHospitalDoctor();
		info.setDoctorId(doctor.doctorId);
		info.setDoctorName(doctor.doctorName);
		info.setDoctorPosition(doctor.doctorTitleName);
		info.setDoctorAge(doctor.doctorAge);
		info.setDoctorIntroduction(doctor.doctorIntroduction);
		info.setDoctorImgUrl(doctor.doctorImgUrl);
		info.setHospitalName(data.hospital.getHospitalName());
		info.setHospitalAddress(data.hospitalAddress);
		CmasStubData.Group group = data.groupOf(doctor.departmentCode);
		info.setDepartmentGroupName(group.groupName);
		for (CmasRegistrationDepartment department : group.departments) {
			if (department.getDepartmentCode().equals(doctor.departmentCode)) {
				info.setDepartmentName(department.getDepartmentName());
			}
		}
		int estimateNum = 0;
		for (CmasStubData.Estimate estimate : data.estimates) {
			if (estimate.doctorId.equals(doctor.doctorId)) {
				estimateNum++;
			}
		}
		CmasGetDoctorDetailResult result = new CmasGetDoctorDetailResult();
		result.setCmasCacheHospitalDoctor(info);
		result.setKeywordValues(doctor.keywords);
		result.setEstimateNum(estimateNum);
		// 两项显示开关是医生评价模块的配置
		result.setInvisibleDoctorKeyword(Boolean.parseBoolean(
				data.configValue("Doctor-Estimate", CmasModuleConfigCode.INVISIBLE_DOCTOR_KEYWORD)));
		result.setInvisibleEstimateNumber(Boolean.parseBoolean(
				data.configValue("Doctor-Estimate", CmasModuleConfigCode.INVISIBLE_ESTIMATE_NUMBER)));
		return new CmasControlResult<CmasGetDoctorDetailResult>(result);
	}
}
