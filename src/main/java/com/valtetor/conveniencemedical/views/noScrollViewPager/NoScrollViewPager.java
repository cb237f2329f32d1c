/*
 * A ViewPager that can ignore swipe gestures and that accepts several page-change listeners. init
 * installs one forwarding listener through setOnPageChangeListener, and it passes each callback to
 * every entry of pageChangeListeners. When noScroll is set, both touch methods return false, so
 * swipes neither start nor continue.
 */
package com.valtetor.conveniencemedical.views.noScrollViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 可禁止手势滑动的 ViewPager。
 * support-v4 r7 只有 setOnPageChangeListener，这里补上 addOnPageChangeListener：
 * 保存所有监听，由一个 setOnPageChangeListener 的监听分发给它们。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;
	private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<OnPageChangeListener>();

	public NoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Iterating over a copy means a listener added during a callback does not break
				// the loop with a ConcurrentModificationException.
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(pageChangeListeners)) {
					l.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(pageChangeListeners)) {
					l.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(pageChangeListeners)) {
					l.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** true 时不响应左右滑动，只能用 setCurrentItem 翻页 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// Duplicates are not filtered, so a listener added twice is called twice. Calling
		// setOnPageChangeListener directly would replace the forwarder and silence every listener
		// added here.
		pageChangeListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			// Not consuming the touch lets it return to the parent views.
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			// Not intercepting leaves every touch with the page's child views.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
