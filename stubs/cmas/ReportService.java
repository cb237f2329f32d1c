/*
 * 替身（stand-in）：CMAS服务器替身的检查报告服务（CmasReportService），数据在CmasStubData里。
 */
package cmas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.zendetro.medical.convenience.cmas.api.CmasReportService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasImagingReport;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetImagingListResult;

class ReportService implements CmasReportService {

	private final CmasStubData data;

	ReportService(CmasStubData data) {
		this.data = data;
	}

	/** 当前用户已绑定的卡的影像报告，新的在前 */
	@Override
	public CmasControlResult<CmasGetImagingListResult> getImagingList(String cardId) {
		CmasStubData.Card card = data.card(cardId);
		if (card == null || !CmasStubServer.currentUserId().equals(card.userId)) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "就诊卡不存在或未绑定");
		}
		List<CmasImagingReport> reports = new ArrayList<CmasImagingReport>();
		for (CmasStubData.Report r : data.imagingReports) {
			if (r.cardId.equals(cardId)) {
				CmasImagingReport report = new CmasImagingReport();
				report.setReportName(r.reportName);
				report.setReportDateTime(r.reportDateTime);
				reports.add(report);
			}
		}
		Collections.sort(reports, new Comparator<CmasImagingReport>() {
			@Override
			public int compare(CmasImagingReport a, CmasImagingReport b) {
				return b.getReportDateTime().compareTo(a.getReportDateTime());
			}
		});
		CmasGetImagingListResult result = new CmasGetImagingListResult();
		result.setReports(reports.toArray(new CmasImagingReport[reports.size()]));
		return new CmasControlResult<CmasGetImagingListResult>(result);
	}
}
