/*
 * Shows a doctor's patient reviews in a paged list, with two drop-down popups under the title bar
 * that filter by star level and change the sort order. onCreate reads the doctor id and loads the
 * first page. Each popup option updates starLevel or sortType and calls Refresh, which resets
 * paging, empties the adapter and loads again. Reaching the list end calls getEvaluationListMore
 * for the next page of 10. Every request sends the same shared state: DoctorId, starLevel,
 * "createDateTime" as the sort field, sortType, and an offset of startIndex * 10.
 */
package com.valtetor.conveniencemedical.act.doctor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dt.base.common.adapter.DTCommonAdapter;
import com.dt.base.common.adapter.DTCommonHolder;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.views.listview.PullRefreshAndSlideListView;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaEstimateService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasDoctorEstimateResult;

/**
 * 患者评价
 */

@AutoInjecter.ContentLayout(R.layout.patient_evaluation)
public class PatientEvaluation extends BaseActivity {
    @AutoInjecter.ViewInject(R.id.main)
    private RelativeLayout main;
    @AutoInjecter.ViewInject(R.id.lift_textView)
    private TextView lift_textView;
    @AutoInjecter.ViewInject(R.id.right_textView)
    private TextView right_textView;
    @AutoInjecter.ViewInject(R.id.imageView3)
    private ImageView imageView3;
    /**
     * Both popups are anchored below this title bar through showAsDropDown, so they open just
     * under it.
     */
    @AutoInjecter.ViewInject(R.id.title_layout)
    private RelativeLayout title_layout;
    /**
     * Each popup window is built lazily on its first click and then reused, so the option
     * listeners are attached only once.
     */
    private PopupWindow star_mPopupWindow;
    private RelativeLayout star_Relative;
    private PopupWindow more_mPopupWindow;
    private RelativeLayout more_Relative;
    @AutoInjecter.ViewInject(R.id.mListView)
    private PullRefreshAndSlideListView mListView;
    @AutoInjecter.ViewInject(R.id.imageView)
    private ImageView imageView;
    @AutoInjecter.ViewInject(R.id.nodata_container)
    private LinearLayout nodata_container;
    /**
     * Holds every row loaded so far, in arrival order; load-more appends to it and Refresh empties
     * it.
     */
    private mAdapter adapter;
    /**
     * Read from the launching intent; when it is empty, both request paths stop in onBefore and
     * switch the list gestures off.
     */
    private String DoctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to come before the first load because getEvaluationList reads DoctorId and the
        // adapter, which init sets.
        init();
        getEvaluationList();
    }

    /**
     * Null is the value the all-stars option sets, and it is sent as is as the star filter; 1 to 5
     * select one star level.
     */
    private Integer starLevel = null;
    /**
     * Sent as the sort direction for the "createDateTime" field; the first option sets "desc" and
     * the second sets "asc".
     */
    private String sortType = "desc";
    /**
     * Zero-based page number; the request offset is startIndex * 10. For example, startIndex 2
     * asks for rows from offset 20, which are rows 21 to 30.
     */
    private int startIndex = 0;

    private void init() {
        setPageTitle("患者评价");
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new mAdapter(this);
        mListView.setAdapter(adapter);

        // If the extra is absent, DoctorId stays null, and later requests take the empty-id branch
        // in onBefore.
        try {
            DoctorId = getIntent().getStringExtra("DoctorId");
        } catch (Exception e) {
            DoctorId = null;
            e.printStackTrace();
        }

        mListView.isAutoLoadMore();
        // Load-more starts off and is switched on only after the first page returns more than 9
        // rows. Pull-to-refresh stays off, so reloads come from the filter popups calling Refresh.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(false);
        mListView.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Refresh();
            }
        });

        // Fetches the next page and appends it, keeping the rows already shown.
        mListView.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getEvaluationListMore();
            }
        });
    }

    /**
     * If the window already exists, it is dismissed so the show call that follows opens it again;
     * otherwise it is built here.
     */
    private void getStar_mPopupWindowInstance() {
        if (null != star_mPopupWindow) {
            star_mPopupWindow.dismiss();
        } else {
            initStar_mPopupWindow();
        }
    }

    /**
     * Same lazy pattern as the star popup: dismiss an existing window, or build it on the first
     * call.
     */
    private void getMore_mPopupWindowInstance() {
        if (null != more_mPopupWindow) {
            more_mPopupWindow.dismiss();
        } else {
            initMore_mPopupWindow();
        }
    }

    @AutoInjecter.ViewOnClickListener(R.id.left_layout)
    private void onClickedLeft() {
        getStar_mPopupWindowInstance();
        // The highlight is applied after the instance call, so any reset done by the dismiss
        // listener during that call does not override it.
        lift_textView.setTextColor(this.getResources().getColor(R.color.theme_colors));
        imageView.setImageResource(R.drawable.down_arrow_green);
        // star_mPopupWindow is guaranteed to be non-null at this point, because
        // getStar_mPopupWindowInstance creates it on the first click.
        star_mPopupWindow.showAsDropDown(title_layout);
    }

    @AutoInjecter.ViewOnClickListener(R.id.right_layout)
    private void onClickedRight() {
        getMore_mPopupWindowInstance();
        // Highlights the sort label and its arrow while the popup is open; the popup's dismiss
        // listener restores the hint colour and the plain arrow.
        right_textView.setTextColor(this.getResources().getColor(R.color.theme_colors));
        imageView3.setImageResource(R.drawable.down_arrow_green);
        more_mPopupWindow.showAsDropDown(title_layout);
    }


    /**
     * Builds the sort popup. Each of its two options sets sortType, updates the right label,
     * closes the window and reloads from page 0.
     */
    private void initMore_mPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.more_sort, null);
        more_Relative = (RelativeLayout) popupView.findViewById(R.id.main);
        TextView textView_1 = (TextView) popupView.findViewById(R.id.textView_1); //默认排序
        TextView textView_2 = (TextView) popupView.findViewById(R.id.textView_2); //时间倒序

        // The window fills the screen, so touches outside the option rows land on the root layout,
        // and that layout's listener closes it.
        more_mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        more_mPopupWindow.setFocusable(true);
        // A background drawable together with setFocusable lets the window take focus and handle
        // the back key on older Android versions.
        more_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        more_Relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_mPopupWindow.dismiss();
            }
        });

        textView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new sort order only takes effect through Refresh, which starts again from
                // page 0 and does not merge it with rows loaded earlier.
                sortType = "desc";
                right_textView.setText("默认排序");
                more_mPopupWindow.dismiss();
                Refresh();
            }
        });

        textView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "asc";
                right_textView.setText("时间倒序");
                more_mPopupWindow.dismiss();
                Refresh();
            }
        });

        // Runs however the window closes, whether from an option, a tap on the backdrop or the
        // back key, so the title label and arrow always go back to the idle look.
        more_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                right_textView.setTextColor(PatientEvaluation.this.getResources().getColor(R.color.default_color_hint));
                imageView3.setImageResource(R.drawable.downarrow);
            }
        });

    }


    /**
     * Builds the star filter popup with six options, all stars and 5 down to 1. Each one sets
     * starLevel and the left label, closes the window and calls Refresh.
     */
    private void initStar_mPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.star_sort, null);
        TextView textView_all = (TextView) popupView.findViewById(R.id.textView_all);

        TextView textView_5 = (TextView) popupView.findViewById(R.id.textView_5);
        TextView textView_4 = (TextView) popupView.findViewById(R.id.textView_4);
        TextView textView_3 = (TextView) popupView.findViewById(R.id.textView_3);
        TextView textView_2 = (TextView) popupView.findViewById(R.id.textView_2);
        TextView textView_1 = (TextView) popupView.findViewById(R.id.textView_1);
        star_Relative = (RelativeLayout) popupView.findViewById(R.id.main);
        star_mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        star_mPopupWindow.setFocusable(true);
        star_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        textView_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter to null makes the next request ask for every star level.
                starLevel = null;
                lift_textView.setText("全部星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });
        textView_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 5;
                lift_textView.setText("五星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });
        textView_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 4;
                lift_textView.setText("四星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });
        textView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 3;
                lift_textView.setText("三星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });
        textView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 2;
                lift_textView.setText("二星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });
        textView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 1;
                lift_textView.setText("一星级");
                star_mPopupWindow.dismiss();
                Refresh();
            }
        });

        // The backdrop closes the popup without changing starLevel, so the current filter and list
        // stay as they are.
        star_Relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_mPopupWindow.dismiss();
            }
        });

        star_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lift_textView.setTextColor(PatientEvaluation.this.getResources().getColor(R.color.default_color_hint));
                imageView.setImageResource(R.drawable.downarrow);
            }
        });

    }


    /**
     * Resets paging to page 0 and empties the list before reloading, so rows from the previous
     * filter or sort never mix with the new results.
     */
    private void Refresh() {
        startIndex = 0;
        adapter.clear();
        // The adapter is notified right away, so the list shows empty while the new request is in
        // flight.
        adapter.notifyDataSetChanged();
        getEvaluationList();
    }

    /**
     * Loads page startIndex and appends the rows to the adapter. After Refresh, startIndex is 0,
     * so this gives the first page.
     */
    private void getEvaluationList() {
        CmaEstimateService mCmaEstimateService = CmaServiceHandler.serviceOf(CmaEstimateService.class);
        mCmaEstimateService.getDoctorEstimateList(new CmaResult<CmasControlResult<CmasDoctorEstimateResult>>() {
            @Override
            public boolean onBefore() {
                // With no doctor id, this turns off both list gestures and returns false, and the
                // progress dialog is not shown.
                if (CommonUtils.isEmpty(DoctorId)) {
                    mListView.setCanLoadMore(false);
                    mListView.setCanRefresh(false);
                    return false;
                } else {
                    showProgressDialog("加载中...", true);
                    return true;
                }
            }

            @Override
            public void onResult(final CmasControlResult<CmasDoctorEstimateResult> result) throws Throwable {
                // Both refresh and load-more indicators are stopped here, since this path can be
                // reached from the initial load or from Refresh.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
                if (result.isSuccessful()) {
                    if (!CommonUtils.isEmpty(result.getResult().getDoctorEstimates())) {
                        // Rows are appended and not replaced; callers empty the adapter first
                        // through Refresh when a fresh list is needed.
                        adapter.addAll(result.getResult().getDoctorEstimates());
                        adapter.notifyDataSetChanged();
                        nodata_container.setVisibility(View.GONE);
                        // Load-more is enabled only if the adapter holds at least 10 rows after
                        // this load. For example, a full first page of 10 gives a count of 10,
                        // which is more than 9, so it is enabled; a page of 7 leaves it off.
                        if (adapter.getCount() > 9) {
                            mListView.setCanLoadMore(true);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    } else {
                        // An empty successful page shows the no-data placeholder and blocks
                        // load-more.
                        mListView.setCanLoadMore(false);
                        nodata_container.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a server-side failure, only the error message is shown; the list, the
                    // placeholder and load-more stay as they were.
                    CommonUtils.showToastShort(PatientEvaluation.this, result.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.e("医生评价列表", t.getMessage(), t);
                CommonUtils.showToastShort(PatientEvaluation.this, getString(
                        R.string.net_error_hint) + "，获取列表失败");
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onAfter() {
                // Runs after the result or error path as well, stopping the indicators and closing
                // the progress dialog the onBefore branch opened.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
                dismisProgressDialog();
            }
        }, DoctorId, starLevel, "createDateTime", sortType, startIndex * 10, 10);
    }

    /**
     * Requests page startIndex + 1 with the same filters, and appends the rows so the list grows
     * at the bottom.
     */
    private void getEvaluationListMore() {
        // startIndex is advanced before the request and rolled back when the request fails, so the
        // next load-more asks for the same page. An empty page keeps it; only Refresh resets it to 0.
        startIndex++;
        CmaEstimateService mCmaEstimateService = CmaServiceHandler.serviceOf(CmaEstimateService.class);
        mCmaEstimateService.getDoctorEstimateList(new CmaResult<CmasControlResult<CmasDoctorEstimateResult>>() {
            @Override
            public boolean onBefore() {
                if (CommonUtils.isEmpty(DoctorId)) {
                    mListView.setCanLoadMore(false);
                    mListView.setCanRefresh(false);
                    return false;
                } else {
                    showProgressDialog("加载中...", true);
                    return true;
                }
            }

            @Override
            public void onResult(final CmasControlResult<CmasDoctorEstimateResult> result) throws Throwable {
                if (mListView != null) {
                    // Only the load-more indicator is stopped, because pull-to-refresh is not the
                    // trigger for this request.
                    mListView.onLoadMoreComplete();
                }
                if (result.isSuccessful()) {
                    if (!CommonUtils.isEmpty(result.getResult().getDoctorEstimates())) {
                        adapter.addAll(result.getResult().getDoctorEstimates());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops further load-more either way; the "no more data"
                        // toast is shown only when some rows are already listed.
                        if (adapter.getCount() > 0) {
                            CommonUtils.showToastShort(PatientEvaluation.this, "没有更多数据");
                            mListView.setCanLoadMore(false);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    }
                } else {
                    startIndex--;
                    CommonUtils.showToastShort(PatientEvaluation.this, result.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                startIndex--;
                Log.e("医生评价列表", t.getMessage(), t);
                CommonUtils.showToastShort(PatientEvaluation.this, getString(
                        R.string.net_error_hint) + "，获取列表失败");
                if (mListView != null) {
                    mListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onAfter() {
                if (mListView != null) {
                    mListView.onLoadMoreComplete();
                }
                dismisProgressDialog();
            }
        }, DoctorId, starLevel, "createDateTime", sortType, startIndex * 10, 10);
    }


    /**
     * Binds one review to a list row: operator name, star rating, modification time and comment
     * text.
     */
    public static class ViewHolder extends DTCommonHolder<CmasDoctorEstimate> {
        public ViewHolder(View listitem) {
            super(listitem);
        }

        @AutoInjecter.ViewInject(R.id.name_textView)
        private TextView name_textView;
        @AutoInjecter.ViewInject(R.id.ratingBar3)
        private RatingBar ratingBar3;
        @AutoInjecter.ViewInject(R.id.content_potextView)
        private TextView content_potextView;
        @AutoInjecter.ViewInject(R.id.time_textView)
        private TextView time_textView;

        @Override
        protected void onEntitySetted(int position) throws Exception {
            // Empty fields are set to "" and not skipped, so a reused row view never keeps text
            // from the review it showed before.
            if (!CommonUtils.isEmpty(entity.getOperatorName())) {
                name_textView.setText(entity.getOperatorName());
            } else {
                name_textView.setText("");
            }
            ratingBar3.setRating(entity.getStarLevel());
            if (!CommonUtils.isEmpty(entity.getModifyDateTime())) {
                time_textView.setText(entity.getModifyDateTime());

            } else {
                time_textView.setText("");
            }
            if (!CommonUtils.isEmpty(entity.getEstimateComment())) {
                content_potextView.setText(entity.getEstimateComment());
            } else {
                content_potextView.setText("");
            }
        }
    }

    /**
     * Generic adapter that inflates patient_evaluation_item for each row and binds it through
     * ViewHolder.
     */
    private class mAdapter extends DTCommonAdapter<CmasDoctorEstimate, ViewHolder> {
        private mAdapter(Context context) {
            super(context, R.layout.patient_evaluation_item, ViewHolder.class);
        }
    }
}
