/*
 * Lists imaging reports, each row showing a report name and time, with row views recycled through
 * a tag-held holder so each row's two TextViews are looked up once.
 */
package com.valtetor.conveniencemedical.act.jcbg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasImagingReport;

/**
 * 影像报告列表：每行显示检查项目和报告时间。
 */
public class ImagingReportingListAdapter extends BaseAdapter {

	private final List<CmasImagingReport> list = new ArrayList<CmasImagingReport>();

	/**
	 * Does not notify, so call notifyDataSetChanged after adding; clear notifies by itself. A null
	 * collection throws NullPointerException.
	 */
	public void addAll(Collection<CmasImagingReport> reports) {
		list.addAll(reports);
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CmasImagingReport getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params from the list
			// without adding it twice.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imaging_report_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.imaging_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.imaging_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CmasImagingReport report = list.get(position);
		holder.name.setText(report.getReportName());
		holder.time.setText(report.getReportDateTime());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView name;
		TextView time;
	}
}
