/*
 * Loads the user's own surveys from the survey service twenty at a time and shows them in a
 * pull-to-refresh list. A pull to refresh resets page to 0 and sets loadType so the next response
 * replaces the list, while a load-more increments page and appends. Both paths call data, whose
 * callback fills the list shared with the adapter and turns load-more off when a page comes back
 * short or the call fails. Its onAfter then ends both spinners and swaps between the data layout
 * and the empty layout.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionnaireMyListAdapter;
import com.valtetor.conveniencemedical.util.MrCodeUtil;
import com.valtetor.conveniencemedical.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaSurveyService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyListResult;

/**
 * <p>
 * Description:我的问卷列表
 */

@AutoInjecter.ContentLayout(R.layout.activity_questionnaire_list)
public class QuestionnaireMyListActivity extends BaseActivity {
    /**
     * Zero-based page index; data sends page * 20 as the offset, so page 2 asks for items 40 to
     * 59.
     */
    private int page = 0;
    @AutoInjecter.ViewInject(R.id.mListView)
    private PullRefreshAndSlideListView mListView;
    private QuestionnaireMyListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place and
     * never reassigned.
     */
    private ArrayList<CmasSurvey> list = new ArrayList<>();
    @AutoInjecter.ViewInject(R.id.dataLayout)
    private View dataLayout;

    @AutoInjecter.ViewInject(R.id.nodata_container)
    private View nodataLayout;

    private CmaSurveyService cma;
    /**
     * True makes the next successful response replace the list (first load and refresh); false
     * makes it append (load-more).
     */
    private boolean loadType = true;
    private String sheetId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init creates cma and the adapter that data relies on, so it has to run first.
        init();
        data();
    }

    private void init() {
        this.setPageTitle("健康评估");
        this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionnaireMyListActivity.this.finish();
            }
        });
        adapter = new QuestionnaireMyListAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadType = false;
                data();
            }
        });

        mListView.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadType = true;
                data();
            }
        });
        cma = CmaServiceHandler.serviceOf(CmaSurveyService.class);
    }


    private void data() {
        cma.getMySurveyList(new CmaResult<CmasControlResult<CmasGetSurveyListResult>>() {
            @Override
            public boolean onBefore() {
                mListView.setCanRefresh(true);
                return true;
            }

            @Override
            public void onResult(CmasControlResult<CmasGetSurveyListResult> result) throws Throwable {
                if (result.isSuccessful()) {
                    // The clear sits inside the success branch, so a failed refresh keeps the rows
                    // already shown.
                    if (loadType) {
                        list.clear();
                    }
                    // A page shorter than the 20 requested is taken as the last one: 13 rows turn
                    // load-more off, while exactly 20 leave it on, and a following empty page then
                    // turns it off.
                    if (result.getResult().getSurveys().length < 20) {
                        mListView.setAutoLoadMore(false);
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setAutoLoadMore(true);
                        mListView.setCanLoadMore(true);
                    }
                    list.addAll(Arrays.asList(result.getResult().getSurveys()));
                    adapter.notifyDataSetChanged();
                } else {
                    mListView.setAutoLoadMore(false);
                    mListView.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable t) {
                mListView.setAutoLoadMore(false);
                mListView.setCanLoadMore(false);
            }

            @Override
            public void onAfter() {
                // Either a refresh or a load-more may have started this call, so both indicators
                // are ended.
                mListView.onLoadMoreComplete();
                mListView.onRefreshComplete();
                // The check is on the accumulated list, not on this response, so an empty later
                // page still leaves the data layout showing.
                if (MrCodeUtil.isEmpty(list)) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                }

            }
        }, page * 20, 20);
    }


}
