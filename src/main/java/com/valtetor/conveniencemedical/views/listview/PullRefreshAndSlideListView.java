/*
 * Adds a pull-down header and a load-more footer to a ListView. The header is hidden by a negative
 * top padding equal to its height. onTouchEvent tracks a downward drag from the list top, reveals
 * the header by half the finger distance, and moves the state from done to pull, release and
 * refreshing, calling OnRefreshListener on a release past the header height. A load starts either
 * by tapping the footer text or, when autoLoadMore is on, by scrolling to the last row. Both paths
 * go through beginLoadMore, and the caller must end each cycle with onLoadMoreComplete or
 * onRefreshComplete.
 */
package com.valtetor.conveniencemedical.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mobi.zendetro.cma.R;

/**
 * 带下拉刷新头部和加载更多底部的列表。
 * 头部用 addHeaderView 加入，所以数据行的位置从 1 开始。
 */
public class PullRefreshAndSlideListView extends ListView {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 头部状态
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 2;

	private LinearLayout headerView;
	private TextView headerText;
	/**
	 * headerHeight (50 dp) is the height of both the header and footer texts and also the pull
	 * distance that arms a refresh.
	 */
	private int headerHeight;
	private int touchSlop;
	private LinearLayout footerView;
	private TextView footerText;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private boolean canRefresh = true;
	/**
	 * Loading is off until setCanLoadMore(true), which also shows the footer text.
	 */
	private boolean canLoadMore = false;
	private boolean autoLoadMore = true;
	private boolean loadingMore = false;

	private int state = STATE_DONE;
	/** 是否记录了下拉起点 */
	private boolean recording = false;
	private float startY;

	public PullRefreshAndSlideListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshAndSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 头部：外层容器用负的上边距把文字藏起来
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(getResources().getColor(R.color.pull_refresh_textview));
		headerText.setText(R.string.views_pull_to_refresh);
		headerView.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		// The header's only child is exactly headerHeight tall, so a top padding of -headerHeight
		// gives the header zero visible height.
		setHeaderPadding(-headerHeight);
		// The header is an unselectable list item at position 0, which is why the touch code
		// treats getFirstVisiblePosition() == 0 as being at the top.
		addHeaderView(headerView, null, false);

		// 底部：点击加载更多；不能加载更多时隐藏文字
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(getResources().getColor(R.color.pull_refresh_textview));
		footerText.setText(R.string.views_load_more);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// beginLoadMore returns false while a load or refresh is running, so repeated taps
				// fire onLoadMore only once per load.
				if (beginLoadMore()) {
					notifyLoadMore();
				}
			}
		});
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		footerText.setVisibility(View.GONE);
		addFooterView(footerView, null, false);

		// This takes the list's single scroll-listener slot, and this class does not override
		// setOnScrollListener, so a later setOnScrollListener call would replace this auto-load
		// listener.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滚到最后一行（底部可见）且有数据时自动加载
				int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
				if (autoLoadMore && dataCount > 0 && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount && beginLoadMore()) {
					// 滚动回调可能在布局过程中到来，回调放到布局之后
					post(new Runnable() {
						@Override
						public void run() {
							notifyLoadMore();
						}
					});
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Only the text is hidden, so the footer container stays in the list but shows nothing.
		footerText.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public boolean isAutoLoadMore() {
		return autoLoadMore;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		// Clearing recording makes the next pull start from a fresh ACTION_DOWN or from a move
		// made at the top.
		state = STATE_DONE;
		recording = false;
		headerText.setText(R.string.views_pull_to_refresh);
		setHeaderPadding(-headerHeight);
	}

	/** 加载更多结束，允许下一次加载 */
	public void onLoadMoreComplete() {
		// Until this runs, loadingMore stays true and beginLoadMore refuses every further load.
		loadingMore = false;
		footerText.setText(R.string.views_load_more);
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	/** 进入加载状态；正在加载、刷新中或不能加载时返回 false */
	private boolean beginLoadMore() {
		// Refusing to load while refreshing keeps a refresh and a load from running at the same
		// time.
		if (!canLoadMore || loadingMore || state == STATE_REFRESHING) {
			return false;
		}
		loadingMore = true;
		footerText.setText(R.string.views_loading_more);
		return true;
	}

	private void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or when refresh is disabled, every event goes straight to the
		// ListView.
		if (canRefresh && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (getFirstVisiblePosition() == 0) {
						recording = true;
						startY = ev.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Recording can also start in the middle of a gesture once the list has
					// scrolled back to its top.
					if (!recording && getFirstVisiblePosition() == 0) {
						recording = true;
						startY = ev.getY();
					}
					if (recording) {
						float dy = ev.getY() - startY;
						// For example, a 160 px drag gives pulled = 80. With headerHeight 75 (50
						// dp at density 1.5) that passes the threshold, the state becomes
						// release-to-refresh, and the padding becomes 80 - 75 = 5.
						int pulled = (int) (dy / RATIO);
						// 手指抖动不算下拉，点击仍交给列表
						if (pulled > 0 && (state != STATE_DONE || dy > touchSlop)) {
							if (state == STATE_DONE) {
								// 开始下拉：让列表放弃这次按下（点击、长按）
								cancelSuper(ev);
							}
							setState(pulled >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
							setHeaderPadding(pulled - headerHeight);
							// Keeping the selection at position 0 holds the list at its top while
							// the header's padding grows.
							setSelection(0);
							// 下拉中由头部接管，不让列表滚动
							return true;
						} else if (pulled <= 0 && state != STATE_DONE) {
							// Dragging back above the start collapses the header, and the event
							// then falls through to the ListView.
							setState(STATE_DONE);
							setHeaderPadding(-headerHeight);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					recording = false;
					// Only a real lift triggers a refresh. ACTION_CANCEL just collapses the
					// header.
					if (state == STATE_RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
						setState(STATE_REFRESHING);
						// Padding 0 shows the header at exactly its full height, and it stays that
						// way until onRefreshComplete.
						setHeaderPadding(0);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
						// Consuming the UP event keeps the list from treating the end of a pull as
						// a click.
						return true;
					} else if (state != STATE_DONE) {
						setState(STATE_DONE);
						setHeaderPadding(-headerHeight);
						return true;
					}
					break;
			}
		}
		// Moves that did not pull the header, and all other events, reach the ListView normally.
		return super.onTouchEvent(ev);
	}

	private void cancelSuper(MotionEvent ev) {
		// The copy carries ACTION_CANCEL to the ListView while the original event stays unchanged
		// for the rest of this method. obtain is paired with recycle.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void setState(int newState) {
		// Returning early on the same state means the header text changes only on real
		// transitions, not on every move.
		if (state == newState) {
			return;
		}
		state = newState;
		switch (newState) {
			case STATE_PULL_TO_REFRESH:
			case STATE_DONE:
				headerText.setText(R.string.views_pull_to_refresh);
				break;
			case STATE_RELEASE_TO_REFRESH:
				headerText.setText(R.string.views_release_to_refresh);
				break;
			case STATE_REFRESHING:
				headerText.setText(R.string.views_refreshing);
				break;
		}
	}
}
