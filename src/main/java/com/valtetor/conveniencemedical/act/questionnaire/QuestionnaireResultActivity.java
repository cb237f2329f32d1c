/*
 * Shows the result of one answered questionnaire, identified by the answerSheetId intent extra, in
 * a WebView. init sets up the title bar and WebView, then asks the survey service for the result
 * HTML. On success, non-empty HTML is percent-encoded by encode and handed to loadData, while
 * empty HTML swaps the WebView for a text hint. The close icon finishes the
 * QuestionnaireIntroduction, QuestionnaireListActivity and QuestionnaireMyListActivity screens
 * through ActivityManage before finishing this one, and the left button is hidden. encode reads
 * the digits table, a field initialised when the instance is built, before any method runs.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.util.MrCodeUtil;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaSurveyService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetResultContentResult;

/**
 * 问卷测评详情
 */
@AutoInjecter.ContentLayout(R.layout.questionnaire_re_activity)
public class QuestionnaireResultActivity extends BaseActivity {
    /**
     * Shown only when the service returns non-empty result HTML; otherwise it is hidden in favour
     * of text_hint.
     */
    @AutoInjecter.ViewInject(R.id.webView)
    private WebView webView;
    /**
     * Read from the intent in init and passed unchanged to getResultContent; it is null when the
     * starting intent carries no such extra.
     */
    private String answerSheetId;
    /**
     * Hint view that replaces the WebView when the result HTML is empty.
     */
    @AutoInjecter.ViewInject(R.id.text_hint)
    private TextView text_hint;
    /**
     * 获得URL编码后的字符串
     *
     * @param url 需要编码的字符串
     * @return 编码后的字符串
     */
    public String encode(String url) {
        // Percent-encodes every character except ASCII letters, digits and . - * _, writing each
        // byte of the rest as % plus two upper-case hex digits; a space becomes %20, never +.
        // Example: "a<b" gives "a%3Cb". The 16 spare chars of capacity allow for escaped text
        // growing, and a null url throws here on url.length().
        StringBuilder buf = new StringBuilder(url.length() + 16);
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            // This kept set matches java.net.URLEncoder's unreserved characters, so '%', '#', '?'
            // and '<' in the HTML are escaped.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ".-*_".indexOf(ch) > -1) {
                buf.append(ch);
            } else {
                // getBytes() uses the platform default charset, which is UTF-8 on Android. A
                // non-ASCII character therefore becomes several %XX groups; for example '中' gives
                // three bytes and nine output chars. A surrogate pair is taken as one code point,
                // so a character outside the BMP gives its four bytes and i skips its low half.
                byte[] bytes = url.substring(i, i + Character.charCount(url.codePointAt(i))).getBytes();
                i += Character.charCount(url.codePointAt(i)) - 1;
                // For ASCII punctuation such as '<' the array holds one byte, so a single %XX
                // group is written.
                for (int j = 0; j < bytes.length; j++) {
                    buf.append('%');
                    // Masking with 0xf0 first drops the sign extension of a negative byte, so the
                    // shift yields 0 to 15: byte 0xE4 (-28) gives 0xE0 >> 4 = 14, which picks 'E'
                    // from digits.
                    buf.append(digits.charAt((bytes[j] & 0xf0) >> 4));
                    // The low nibble picks the second digit: 0x3C & 0xf = 12 gives 'C', completing
                    // %3C.
                    buf.append(digits.charAt(bytes[j] & 0xf));
                }
            }
        }
        // The result holds only ASCII, since kept characters are ASCII and escapes use '%' and hex
        // digits, so it can go to loadData with no encoding argument.
        return buf.toString();
    }

    /**
     * 十六进制字符表
     */
    final String digits = "0123456789ABCDEF";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The title bar is set up first; the service call is made last, once the WebView settings
        // are in place.
        this.setPageTitle("评测结果");
        // Close icon built in code and placed on the right of the title bar as a 48 by 48 dp
        // square.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.colse_bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing these three screens through ActivityManage, then this one, closes the
                // whole questionnaire flow rather than returning into it.
                ActivityManage.getInstance().finishActivity(QuestionnaireIntroduction.class);
                ActivityManage.getInstance().finishActivity(QuestionnaireListActivity.class);
                ActivityManage.getInstance().finishActivity(QuestionnaireMyListActivity.class);
                // finish comes last, so this screen closes after the screens beneath it.
                finish();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MrCodeUtil.dip2px(this, 48), MrCodeUtil.dip2px(this, 48));
        this.setTitleBarRightView(imageView, params);
        // With the left button hidden, the right-hand close icon is the title bar's way out of
        // this screen.
        this.hideLeftButton();
        answerSheetId = getIntent().getStringExtra("answerSheetId");
        // This charset matches the one named in the MIME type given to loadData, so the decoded
        // %XX bytes are read as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放至屏幕大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Scripts inside the returned result page can run.
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.getSettings().setSupportZoom(true); // 支持屏幕缩放
        // The service is looked up here rather than kept in a field, as this one call is its only
        // use.
        CmaSurveyService cma = CmaServiceHandler.serviceOf(CmaSurveyService.class);
        // The callback receives a CmasControlResult; isSuccessful, getResult and getErrorMessage
        // are the parts read from it.
        cma.getResultContent(new CmaResult<CmasControlResult<CmasGetResultContentResult>>() {
            @Override
            public boolean onBefore() {
                return true;
            }

            @Override
            public void onResult(CmasControlResult<CmasGetResultContentResult> result) throws Throwable {
                if (result.isSuccessful()) {
                        // A successful call with empty HTML shows text_hint instead of a blank
                        // WebView.
                        if (!MrCodeUtil.isEmpty(result.getResult().getResultContentInHtml())) {
                            // The HTML is percent-encoded because loadData without a base64
                            // encoding treats the data as URL-encoded, where a raw '%' or '#'
                            // would be misread.
                            String content = encode(result.getResult().getResultContentInHtml());
                            // The hint is hidden before the WebView is shown, so one of the two is
                            // visible at a time.
                            text_hint.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            // Passing null as the encoding leaves WebView to decode the %XX
                            // escapes, and the charset in the MIME type says the bytes form UTF-8.
                            webView.loadData(content, "text/html; charset=UTF-8", null);
                        }else {
                            webView.setVisibility(View.GONE);
                            text_hint.setVisibility(View.VISIBLE);
                        }

                } else {
                    // A null message is logged as "null". Nothing is shown to the user on
                    // failure.
                    Log.i("返回失败", "" + result.getErrorMessage());
                }
            }

            // Transport errors change no view and log nothing.
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onAfter() {
            }
        }, answerSheetId);
    }
    /**
     * A complete HTML page with its own stylesheet, kept as one string. Its viewport meta sets
     * width=device-width and turns off user scaling. In its styles the three score bars .p-r, .p-o
     * and .p-g sit at left 0, 33% and 67% with widths 33%, 34% and 33%, so together they fill the
     * 18px track of .div-1. The three .p-b labels below them are each 33% wide.
     */
    private String wang="<!doctype html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <meta charset=\"utf-8\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\" />\n" +
            "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
            "    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
            "    <meta content=\"email=no\" name=\"format-detection\">\n" +
            "    <title>问卷结果</title>\n" +
            "</head>\n" +
            "<style type=\"text/css\">\n" +
            "    /***\n" +
            "    public\n" +
            "    ***/\n" +
            "    article,aside,details,figcaption,figure,footer,header,hgroup,main,nav,section,summary{display:block}\n" +
            "    [hidden]{display:none}\n" +
            "    html{font-size:100%;-webkit-text-size-adjust:100%;-ms-text-size-adjust:100%}\n" +
            "    button,html,input,select,textarea{font-family:sans-serif}\n" +
            "    body{margin:0}\n" +
            "    a:active,a:hover{outline:0}\n" +
            "\n" +
            "    h3{margin:1em 0;font-size:1.125em}\n" +
            "\n" +
            "    hr{-moz-box-sizing:content-box;box-sizing:content-box;height:0}\n" +
            "    img{border:0;-ms-interpolation-mode:bicubic}\n" +
            "    table{border-collapse:collapse;border-spacing:0}\n" +
            "    html{position:relative;overflow-x:hidden;overflow-y:auto;background:#f3f5f7;font-family:\"Hiragino Sans GB\",\"Microsoft YaHei\",\"微软雅黑\",\"宋体\",Helvetica,Arial,Verdana,sans-serif}\n" +
            "    .clear{clear:both;line-height:1px}\n" +
            "    *{margin:0;padding:0}\n" +
            "    a,abbr,acronym,address,applet,article,aside,audio,b,big,blockquote,body,canvas,caption,center,cite,code,dd,del,details,dfn,div,dl,dt,em,embed,fieldset,figcaption,figure,footer,form,h1,h2,h3,h4,h5,h6,header,hgroup,html,i,iframe,img,ins,kbd,label,legend,li,mark,menu,nav,object,ol,output,p,pre,q,ruby,s,samp,section,select,small,span,strike,strong,sub,summary,sup,table,tbody,td,tfoot,th,thead,time,tr,tt,u,ul,var,video{margin:0;padding:0;border:0;vertical-align:baseline;font-weight:400}\n" +
            "    article,aside,details,figcaption,figure,footer,header,hgroup,main,nav,section,summary{display:block}\n" +
            "    a{background:0 0}\n" +
            "    a:active,a:hover{outline:0}\n" +
            "    img{border:0}\n" +
            "    hr{-moz-box-sizing:content-box;box-sizing:content-box;height:0}\n" +
            "    textarea{overflow:auto}\n" +
            "    ol,ul{list-style:none}\n" +
            "    table{border-collapse:collapse;border-spacing:0}\n" +
            "    td,th{padding:0}\n" +
            "    *{-webkit-tap-highlight-color:transparent}\n" +
            "    body{margin:0;height:100%;color:#404040; overflow-x:hidden;}\n" +
            "    img{border:0;vertical-align:middle}\n" +
            "    a{text-decoration:none}\n" +
            "    dd,dl,dt,form,li,ul{margin:0;padding:0;list-style:none}\n" +
            "\n" +
            "\n" +
            "    /*****\n" +
            "\n" +
            "\n" +
            "    ***/\n" +
            "\n" +
            "    #payList>p{font-size: 1em;background:#fff; line-height:1.5em; height:1.5em; padding-left:10px; color:#8c8c8c}\n" +
            "    #payList>h3{ padding-left:10px;background:#fff; padding-top:10px; padding-bottom:16px;}\n" +
            "    #payList>p:nth-child(5){ border-bottom:1px solid #e8e8e8; padding-bottom:10px;}\n" +
            "    #payList .evaluation{width:100%; background:#fff; margin-top:10px;padding-bottom:10px;border-bottom:1px solid #e8e8e8;}\n" +
            "    #payList .evaluation:after,.evaluation h3:after,.evaluation p.p-1:after { content: \".\";  display: block;height: 0; clear: both; visibility: hidden;}\n" +
            "    #payList .evaluation h3{ width:100%;  padding-right:20px; padding-left:10px;line-height:2.25em; width:100%;padding-left:10px;margin-bottom:10px;}\n" +
            "    #payList .evaluation h3 span:nth-child(1){background:#72b73f;  margin-right:10px;}\n" +
            "    #payList .evaluation h3 span:nth-child(2){ float:right; padding-right:20px;}\n" +
            "    #payList .evaluation p{font-size:1em;background:#fff; line-height:1.125em; padding-left:10px; }\n" +
            "    #payList .evaluation p.p-1{border-bottom:1px solid #e8e8e8;}\n" +
            "    #payList .evaluation p.p-1>span{float:left;}\n" +
            "    #payList .evaluation p.p-1>span:nth-child(2){float:right; padding-right:10px; padding-bottom:10px;}\n" +
            "    #payList .evaluation p.p-2{font-size: 0.75em; margin-top:10px; color:#999;}\n" +
            "    #payList .evaluation p.p-2>span{ float:left; vertical-align:middle;}\n" +
            "    #payList .evaluation p.p-2>span:nth-child(2){background:#de1027; width:12px; height:12px; margin-right:4px; display:block;margin-left:8%; }\n" +
            "    #payList .evaluation p.p-2>span:nth-child(4){background:#f79146;width:12px; height:12px; margin-right:4px;display:block; margin-left:8%;}\n" +
            "    #payList .evaluation p.p-2>span:nth-child(6){background:#63b859;width:12px; height:12px; margin-right:4px;display:block; margin-left:8%;}\n" +
            "\n" +
            "    #payList .evaList ul { margin-top:10px;}\n" +
            "    #payList .evaList ul li{ background:#fff; padding:10px;border-bottom:1px solid #e8e8e8;}\n" +
            "    #payList .evaList ul li>h3{background:#fff;  padding-bottom:16px;}\n" +
            "    #payList .evaList ul li>p{ line-height:1.5em; height:1.5em; color:#8c8c8c}\n" +
            "    #payList .evaList ul li .div-1{ width:100%; height:18px; border-radius:8px; background:#f5f5f5; border:1px solid #f0f0f0; margin-top:10px; position:relative;}\n" +
            "\n" +
            "\n" +
            "    #payList .evaList ul li .div-1 .p-r{ width:33%; height:18px;border-radius:9px;  background:#de1027;position:absolute; left:0; z-index:1 ; color:#fff; line-height:18px; font-size:0.875em; text-align:center;}\n" +
            "    #payList .evaList ul li .div-1 .p-o{ width:34%; height:18px;border-radius:9px;  background:#f79146;position:relative; left:33%;position:absolute;z-index:1 ; color:#fff; line-height:18px; font-size:0.875em; text-align:center;}\n" +
            "    #payList .evaList ul li .div-1 .p-g{ width:33%; height:18px;border-radius:9px;  background:#63b859; float:right;position:absolute; left:67%; z-index:1 ; color:#fff; line-height:18px; font-size:0.875em; text-align:center; }\n" +
            "    #payList .evaList ul li .div-1 .p-b{ color:#999; font-size:0.75em; line-height:18px;}\n" +
            "    #payList .evaList ul li .div-1 .p-b span{ width:33%; display:block; float:left; text-align:center;}\n" +
            "</style>\n" +
            "<body>\n" +
            "\n" +
            "<!--content-->\n" +
            "<div id=\"payList\">\n" +
            "    <h3>个人信息</h3>\n" +
            "    <p>姓名：<span>张三</span></p>\n" +
            "    <p>年龄：<span>32</span>岁</p>\n" +
            "    <p>评价年龄：<span>32</span></p>\n" +
            "    <p>理想年龄：<span>24</span></p>\n" +
            "\n" +
            "    <div class=\"evaluation\">\n" +
            "\n" +
            "        <h3> <span>&nbsp;</span>生活方式评分<span>64.0</span></h3>\n" +
            "        <p class=\"p-1\"><span>评分描述</span><span>一般</span></p>\n" +
            "        <p class=\"p-2\"><span>注：</span><span>&nbsp;</span><span>立即改善</span><span>&nbsp;</span><span>继续改善</span><span>&nbsp;</span><span>继续保持</span></p>\n" +
            "    </div>\n" +
            "\n" +
            "    <div class=\"evaList\">\n" +
            "\n" +
            "        <ul>\n" +
            "            <li>\n" +
            "                <h3>体重指数（BMI）</h3>\n" +
            "                <p>您的情况：<span>27.7</span></p>\n" +
            "                <p>本次得分：<span>32</span></p>\n" +
            "                <p>改善提示：\n" +
            "                    <!--<span class=\"span-g\">继续改善</span>\n" +
            "                    -->\n" +
            "                </p>\n" +
            "                <div class=\"div-1\">\n" +
            "                    <p class=\"p-r\">继续保持</p>\n" +
            "                    <p class=\"p-b\"><span>立即改善</span><span>继续改善</span><span>继续保持</span></p>\n" +
            "                </div>\n" +
            "            </li>\n" +
            "\n" +
            "\n" +
            "            <li>\n" +
            "                <h3>体重指数（BMI）</h3>\n" +
            "                <p>您的情况：<span>27.7</span></p>\n" +
            "                <p>本次得分：<span>32</span></p>\n" +
            "                <p>改善提示：\n" +
            "                    <!--<span class=\"span-g\">继续改善</span>\n" +
            "                    -->\n" +
            "                </p>\n" +
            "                <div class=\"div-1\">\n" +
            "                    <p class=\"p-o\">继续保持</p>\n" +
            "                    <p class=\"p-b\"><span>立即改善</span><span>继续改善</span><span>继续保持</span></p>\n" +
            "                </div>\n" +
            "            </li>\n" +
            "\n" +
            "\n" +
            "            <li>\n" +
            "                <h3>体重指数（BMI）</h3>\n" +
            "                <p>您的情况：<span>27.7</span></p>\n" +
            "                <p>本次得分：<span>32</span></p>\n" +
            "                <p>改善提示：\n" +
            "                    <!--<span class=\"span-g\">继续改善</span>\n" +
            "                    -->\n" +
            "                </p>\n" +
            "                <div class=\"div-1\">\n" +
            "                    <p class=\"p-g\">继续保持</p>\n" +
            "                    <p class=\"p-b\"><span>立即改善</span><span>继续改善</span><span>继续保持</span></p>\n" +
            "                </div>\n" +
            "            </li>\n" +
            "\n" +
            "        </ul>\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "    </div>\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "</div>\n" +
            "<!--content end-->\n" +
            "</body>\n" +
            "</html>\n";
}
