/*
 * Client interface for listing imaging records of a card. The call goes to CmasReportService
 * through CmaServiceHandler.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasReportService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetImagingListResult;

@TargetCmasApi(CmasReportService.class)
public interface CmaReportService {

	public void getImagingList(CmaResult<CmasControlResult<CmasGetImagingListResult>> result, String cardId);

}
