/*
 * Shows the imaging reports of one medical card as a pull-to-refresh list. onCreateView reads the
 * card from the fragment arguments, sets up the list and adapter, then asks the report service for
 * the card's imaging list. The service callback switches between the loading, data and empty-state
 * views and fills the adapter. A pull-down clears the adapter and repeats the same request.
 * Tapping a row opens the detail activity with the card and the chosen report.
 */
package com.valtetor.conveniencemedical.act.jcbg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.ToastUtil;
import com.valtetor.conveniencemedical.act.base.BaseFragment;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.views.listview.PullRefreshAndSlideListView;

import java.util.Arrays;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaReportService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasImagingReport;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetImagingListResult;

/**
 * 影像报告
 */
@AutoInjecter.ContentLayout(R.layout.imaging_reports_layout)
public class ImagingReportingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	@AutoInjecter.ViewInject(R.id.mListView)
	private PullRefreshAndSlideListView mListView;
	/**
	 * Created in initView; the refresh listener and the service callback both use this one
	 * instance, so it must exist before the first request.
	 */
	private ImagingReportingListAdapter mImagingReportingListAdapter;
	/**
	 * Overwritten from the arguments in every onCreateView. When it is null, a null card ID goes
	 * to the service and onBefore takes its toast branch.
	 */
	private CmasMedicalCard bean;
	@AutoInjecter.ViewInject(R.id.nodata_container)
	private View nodataContainer;
	/**
	 * Loading indicator: onBefore shows it, and onResult, onError and onAfter each hide it.
	 */
	@AutoInjecter.ViewInject(R.id.recording_container)
	private View recordingContainer;
	@AutoInjecter.ViewInject(R.id.dataLayout)
	private View dataLayout;
	@AutoInjecter.ViewInject(R.id.topText)
	private TextView topText;
	private View view;

	/**
	 * The system rebuilds the fragment through the no-arg constructor; onCreateView reads the card
	 * from the arguments that newInstance sets, so it is there after a rebuild too.
	 */
	public ImagingReportingFragment() {
	}

	/**
	 * newInstance also copies the card into the arguments, and onCreateView reads it from there
	 * rather than from this field.
	 */
	public ImagingReportingFragment(Context context, CmasMedicalCard bean) {
		this.bean = bean;
	}

	public static ImagingReportingFragment newInstance(Context context,
			CmasMedicalCard bean) {
		ImagingReportingFragment mFragment = new ImagingReportingFragment(
				context, bean);
		Bundle args = new Bundle();
		// The same key is read back in onCreateView and used again as the card extra in
		// onItemClick.
		args.putSerializable("key_choose_clinic", bean);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the view; initView and the request use mListView and the other
		// annotated views, so they run only after this call.
		view = super.onCreateView(inflater, container, savedInstanceState);
		bean = (CmasMedicalCard) getArguments().getSerializable("key_choose_clinic");
		hideBaseTitle();
		initView();
		sendRequestData();
		return view;
	}

	private void initView() {
		// The request takes only a card ID and no page, so the whole list comes in one response
		// and load-more stays off.
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(false);
		mListView
				.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Clearing first keeps the addAll in onResult from appending a second copy
						// of rows already shown.
						mImagingReportingListAdapter.clear();
						sendRequestData();
					}
				});
		mImagingReportingListAdapter = new ImagingReportingListAdapter();
		mListView.setAdapter(mImagingReportingListAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 获取影像检查列表
	 */
	private void sendRequestData() {
		CmaReportService mCmaReportService = CmaServiceHandler
				.serviceOf(CmaReportService.class);
		// 没有诊疗卡时卡ID为null，由onBefore提示诊疗卡信息丢失
		mCmaReportService.getImagingList(
				new CmaResult<CmasControlResult<CmasGetImagingListResult>>() {

					@Override
					public boolean onBefore() {
						// The card number and card type must both be present, not just the card
						// object. Only then is the loading view shown and true returned; otherwise
						// a toast appears and false is returned.
						if (bean != null && bean.getCardNo() != null
								&& bean.getCardType() != null) {
							recordingContainer.setVisibility(View.VISIBLE);
							return true;
						} else {
							ToastUtil.showShort(getActivity(), "诊疗卡信息丢失");
						}
						return false;
					}

					@Override
					public void onResult(
							CmasControlResult<CmasGetImagingListResult> result)
							throws Throwable {
						recordingContainer.setVisibility(View.GONE);
						// A successful response with null or zero reports shows the empty state. A
						// failed response only shows a toast and leaves the views as they were.
						if (result.isSuccessful()) {
							if (result.getResult() != null
									&& result.getResult().getReports() != null
									&& result.getResult().getReports().length > 0) {
								mImagingReportingListAdapter.addAll(Arrays
										.asList(result.getResult().getReports()));
								mImagingReportingListAdapter
										.notifyDataSetChanged();
								// The adapter was cleared before this refresh, so the count is
								// that of the latest response; for example, 3 reports display
								// "共3项记录".
								topText.setText("共"+mImagingReportingListAdapter.getCount()+"项记录");
								nodataContainer.setVisibility(View.GONE);
								dataLayout.setVisibility(View.VISIBLE);
							} else {
								nodataContainer.setVisibility(View.VISIBLE);
								dataLayout.setVisibility(View.GONE);
							}
						} else {
							ToastUtil.showShort(getActivity(), "加载失败");
						}
					}

					@Override
					public void onError(Throwable t) {
						recordingContainer.setVisibility(View.GONE);
						String msg = getString(R.string.net_error_hint)+"，加载失败";
						Log.e("影像报告:",msg,t);
						CommonUtils.showToastShort(getActivity(),msg);
					}

					@Override
					public void onAfter() {
						// Both list footers are reset here, whatever the outcome of the request.
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						recordingContainer.setVisibility(View.GONE);
					}
				}, bean == null ? null : bean.getCardId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getActivity(),
				ImagingReportingInfoActivity.class);
		intent.putExtras(bundle);
		// The detail activity must read the same card key as the arguments, and the report under
		// CmasImagingReport's class name.
		intent.putExtra("key_choose_clinic", bean);
		// 列表带下拉刷新头部，位置需减一
		intent.putExtra(CmasImagingReport.class.getName(),
				mImagingReportingListAdapter.getItem(position - 1));
		startActivity(intent);
	}
}
