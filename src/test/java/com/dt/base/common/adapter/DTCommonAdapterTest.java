/*
 * Checks that DTCommonAdapter, built with the patient-evaluation row layout and its holder class,
 * reuses a recycled row. When getView is given an old row, it must return that same view with the
 * same holder tag, now bound to the entity at the new position.
 */
package com.dt.base.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.doctor.PatientEvaluation;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 通用适配器：患者评价的行布局与Holder。
 */
@RunWith(RobolectricTestRunner.class)
public class DTCommonAdapterTest {

	/** 滚动时回收的行：同一个视图与Holder，换成新位置的数据（首次建行由患者评价页的测试走过） */
	@Test
	public void aRecycledRowKeepsItsHolderAndShowsTheEntityOfItsNewPosition() {
		// A plain Activity set up through Robolectric supplies the context the rows are inflated
		// with.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DTCommonAdapter<CmasDoctorEstimate, PatientEvaluation.ViewHolder> adapter = new DTCommonAdapter<CmasDoctorEstimate, PatientEvaluation.ViewHolder>(
				activity, R.layout.patient_evaluation_item, PatientEvaluation.ViewHolder.class);
		adapter.addAll(new CmasDoctorEstimate[] { estimate("王**", 5, "2025-01-05 09:12", "讲得很清楚"),
				estimate("李**", 2, "2025-01-18 10:40", "排队太久") });
		FrameLayout parent = new FrameLayout(activity);
		// A null convertView makes the adapter build the first row, and the tag read next is the
		// holder that belongs to it.
		View row = adapter.getView(0, null, parent);
		Object holder = row.getTag();
		// Handing the row back as convertView for position 1 must return the same view object, not
		// a new inflation.
		assertSame(row, adapter.getView(1, row, parent));
		assertSame(holder, row.getTag());
		// The reused row now shows the second estimate's four fields, with its star count of 2,
		// and none of the first estimate's values.
		assertEquals("李**|2|2025-01-18 10:40|排队太久", shown(row));
	}

	/**
	 * Fills only the four fields that a row displays; every other field stays at its default.
	 */
	private static CmasDoctorEstimate estimate(String name, int stars, String time, String comment) {
		CmasDoctorEstimate e = new CmasDoctorEstimate();
		e.setOperatorName(name);
		e.setStarLevel(stars);
		e.setModifyDateTime(time);
		e.setEstimateComment(comment);
		return e;
	}

	/**
	 * Reads the row's widgets in display order. The rating is cast to int, so 2.0f prints as 2 and
	 * can be compared as a string.
	 */
	private static String shown(View row) {
		return ((TextView) row.findViewById(R.id.name_textView)).getText() + "|"
				+ (int) ((RatingBar) row.findViewById(R.id.ratingBar3)).getRating() + "|"
				+ ((TextView) row.findViewById(R.id.time_textView)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.content_potextView)).getText();
	}
}
