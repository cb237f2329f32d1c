/*
 * Feeds a list view from an in-memory list, building each new row from one layout and a holder
 * made by reflection. The holder rides on the row view's tag, so recycled rows reuse it, and every
 * getView sets the holder's entity and calls onEntitySetted to bind the row.
 */
package com.dt.base.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，行的Holder由 holderClass 的 (View) 构造方法创建。
 */
public class DTCommonAdapter<E, H extends DTCommonHolder<E>> extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int layoutId;
	private final Class<H> holderClass;
	private final List<E> items = new ArrayList<E>();

	public DTCommonAdapter(Context context, int layoutId, Class<H> holderClass) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.holderClass = holderClass;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list view shows new items only after that call; a
	 * null array throws NullPointerException.
	 */
	public void addAll(E[] values) {
		items.addAll(Arrays.asList(values));
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public E getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		H holder;
		if (view == null) {
			view = inflater.inflate(layoutId, parent, false);
			try {
				// getConstructor finds only a public constructor taking exactly one View; any
				// reflection failure is rethrown as IllegalStateException.
				holder = holderClass.getConstructor(View.class).newInstance(view);
			} catch (Exception e) {
				throw new IllegalStateException("无法创建 " + holderClass.getName(), e);
			}
			view.setTag(holder);
		} else {
			holder = (H) view.getTag();
		}
		// entity is written before onEntitySetted runs, and any exception from binding is rethrown
		// unchecked.
		holder.entity = getItem(position);
		try {
			holder.onEntitySetted(position);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return view;
	}
}
