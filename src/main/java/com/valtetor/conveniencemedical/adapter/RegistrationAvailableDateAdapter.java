/*
 * List adapter showing available booking entries with single selection. updateListView swaps the
 * data and clears the selection, setSelectPos marks one row, and getSelectData reads it back
 * through getItem's bounds check. getView fills a recycled row with the type, a date line and a
 * selection mark.
 */
package com.valtetor.conveniencemedical.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;

/**
 * 选定日期的可预约项列表（挂号类型、日期、出诊时段），单选。
 */
public class RegistrationAvailableDateAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so the adapter reports no rows before updateListView.
	 */
	private List<CmasAvailableDate> list = new ArrayList<CmasAvailableDate>();
	/** 选中的位置，-1 表示未选 */
	private int selectPos = -1;

	public RegistrationAvailableDateAdapter(Context context) {
		this.mContext = context;
	}

	/** 换成新的列表，清除选中 */
	public void updateListView(List<CmasAvailableDate> list) {
		this.list = list;
		// Old positions may point at different entries in the new list.
		selectPos = -1;
		notifyDataSetChanged();
	}

	public void setSelectPos(int selectPos) {
		// Not range-checked; an out-of-range position highlights no row, and getSelectData returns
		// null.
		this.selectPos = selectPos;
		notifyDataSetChanged();
	}

	/** 选中的项，未选时为 null */
	public CmasAvailableDate getSelectData() {
		return getItem(selectPos);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CmasAvailableDate getItem(int position) {
		if (position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.registration_available_date_item, parent, false);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.reg_date_item_type);
			holder.time = (TextView) convertView.findViewById(R.id.reg_date_item_time);
			holder.mark = (TextView) convertView.findViewById(R.id.reg_date_item_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CmasAvailableDate one = list.get(position);
		holder.type.setText(one.getRegistrationType().label);
		// 日期 星期 出诊时段
		StringBuilder time = new StringBuilder();
		// Joins the non-null parts with spaces: parts D, W, P read "D W P"; with no full date, the
		// leading space is trimmed, giving "W P".
		if (one.getAvailableFullDate() != null) {
			time.append(one.getAvailableFullDate());
		}
		if (one.getAvailableDay() != null) {
			time.append(' ').append(one.getAvailableDay().label);
		}
		if (one.getClinicPeriod() != null) {
			time.append(' ').append(one.getClinicPeriod());
		}
		holder.time.setText(time.toString().trim());
		boolean selected = position == selectPos;
		// INVISIBLE keeps the mark's space, so rows do not shift when the selection changes.
		holder.mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		// The background is always set, so a recycled row does not keep a previous selection
		// colour.
		convertView.setBackgroundColor(selected
				? mContext.getResources().getColor(R.color.views_item_selected_bg) : Color.TRANSPARENT);
		return convertView;
	}

	private static class ViewHolder {
		TextView type;
		TextView time;
		TextView mark;
	}
}
