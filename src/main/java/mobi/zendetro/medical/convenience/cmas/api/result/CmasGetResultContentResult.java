/*
 * Carries a single HTML string, so showing it needs an HTML-capable view such as WebView rather
 * than a plain text field.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 答题卡的评估结果
 */
public class CmasGetResultContentResult {

    @AutoJavadoc(desc = "HTML 页面", name = "评估结果")
    private String resultContentInHtml;

    public String getResultContentInHtml() {
        return resultContentInHtml;
    }

    public void setResultContentInHtml(String resultContentInHtml) {
        this.resultContentInHtml = resultContentInHtml;
    }

}
