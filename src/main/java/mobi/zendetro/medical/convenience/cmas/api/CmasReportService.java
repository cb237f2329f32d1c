/*
 * Declares the imaging-report list under /rest/ReportService/, a GET keyed by the card id in the
 * path that returns CmasControlResult<CmasGetImagingListResult>.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetImagingListResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * AuthenticationAccess on the type means the report list needs a logged-in caller.
 */
@AutoJavadoc(desc = "", name = "检查报告")
@AuthenticationAccess
@RequestMapping("/rest/ReportService/")
public interface CmasReportService {

    /**
     * The card id is a single path segment. Results are not paged and no filter parameters are
     * taken.
     */
    @AutoJavadoc(desc = "", name = "获取影像检查报告列表")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "imaging/{cardId}")
    @ResponseBody
    CmasControlResult<CmasGetImagingListResult> getImagingList(
            @AutoJavadoc(desc = "", name = "就诊卡ID") @PathVariable("cardId") String cardId)
            throws Exception;

}
