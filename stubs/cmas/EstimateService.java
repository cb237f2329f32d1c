/*
 * 替身（stand-in）：CMAS服务器替身的医生评价服务（CmasEstimateService），数据在CmasStubData里。
 */
package cmas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasDoctorEstimateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasUserNoEstimateNumResult;

class EstimateService implements CmasEstimateService {

	private final CmasStubData data;

	EstimateService(CmasStubData data) {
		this.data = data;
	}

	@Override
	public CmasControlResult<CmasUserNoEstimateNumResult> getUserNoEstimateNum() {
		int num = 0;
		for (CmasStubData.PendingEstimate pending : data.pendingEstimates) {
			if (!pending.done && pending.userId.equals(CmasStubServer.currentUserId())) {
				num++;
			}
		}
		CmasUserNoEstimateNumResult result = new CmasUserNoEstimateNumResult();
		result.setNum(num);
		return new CmasControlResult<CmasUserNoEstimateNumResult>(result);
	}

	/** 按星级筛选，按评价时间排序（默认从新到旧），再分页 */
	@Override
	public CmasControlResult<CmasDoctorEstimateResult> getDoctorEstimateList(String doctorId, Integer starLevel,
			String sortField, String sortType, Integer startIndex, Integer pageSize) {
		if (data.doctor(doctorId, null) == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "医生不存在");
		}
		if (starLevel != null && (starLevel < 1 || starLevel > 5)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "星级应为1到5");
		}
		if (sortField != null && !"createDateTime".equals(sortField)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "不支持的排序字段：" + sortField);
		}
		final boolean asc = "asc".equalsIgnoreCase(sortType);
		if (sortType != null && !asc && !"desc".equalsIgnoreCase(sortType)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "排序方式应为asc或desc");
		}
		List<CmasStubData.Estimate> found = new ArrayList<CmasStubData.Estimate>();
		for (CmasStubData.Estimate estimate : data.estimates) {
			if (estimate.doctorId.equals(doctorId) && (starLevel == null || estimate.starLevel == starLevel)) {
				found.add(estimate);
			}
		}
		// 时间是yyyy-MM-dd HH:mm，按文字比较即按时间先后
		Collections.sort(found, new Comparator<CmasStubData.Estimate>() {
			@Override
			public int compare(CmasStubData.Estimate a, CmasStubData.Estimate b) {
				int c = a.createDateTime.compareTo(b.createDateTime);
				return asc ? c : -c;
			}
		});
		List<CmasStubData.Estimate> page = CmasStubData.page(found, startIndex, pageSize, 10);
		if (page == null) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "分页参数不正确");
		}
		CmasDoctorEstimate[] estimates = new CmasDoctorEstimate[page.size()];
		for (int i = 0; i < estimates.length; i++) {
			CmasStubData.Estimate stored = page.get(i);
			estimates[i] = new CmasDoctorEstimate();
			estimates[i].setOperatorName(stored.operatorName);
			estimates[i].setStarLevel(stored.starLevel);
			estimates[i].setEstimateComment(stored.estimateComment);
			estimates[i].setModifyDateTime(stored.createDateTime);
		}
		CmasDoctorEstimateResult result = new CmasDoctorEstimateResult();
		result.setDoctorEstimates(estimates);
		return new CmasControlResult<CmasDoctorEstimateResult>(result);
	}

	/** 记下评价，这条待评价记录随之完成 */
	@Override
	public CmasControlResult<?> setEstimate(String estimateId, Integer starLevel, Boolean anonymous, String estimateComment) {
		CmasStubData.PendingEstimate pending = null;
		for (CmasStubData.PendingEstimate p : data.pendingEstimates) {
			if (p.estimateId.equals(estimateId) && p.userId.equals(CmasStubServer.currentUserId())) {
				pending = p;
			}
		}
		if (pending == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "待评价记录不存在");
		}
		if (pending.done) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "该次就诊已评价");
		}
		if (starLevel < 1 || starLevel > 5) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "星级应为1到5");
		}
		if (CmasStubData.isEmpty(estimateComment)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "评价内容不能为空");
		}
		if (estimateComment.length() > 50) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "评价内容不能超过50字");
		}
		CmasStubData.Estimate estimate = new CmasStubData.Estimate();
		estimate.doctorId = pending.doctorId;
		estimate.operatorName = anonymous ? "匿名用户" : data.currentUser().name;
		estimate.starLevel = starLevel;
		estimate.estimateComment = estimateComment;
		estimate.createDateTime = CmasStubData.format(new Date(), "yyyy-MM-dd HH:mm");
		data.estimates.add(estimate);
		pending.done = true;
		return new CmasControlResult<Object>();
	}
}
