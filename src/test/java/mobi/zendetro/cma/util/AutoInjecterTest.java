/*
 * Exercises AutoInjecter.inject on a ContextWrapper subclass, using a LinearLayout's findViewById
 * for lookups. Fields are filled by explicit id or by field name, a field whose id is absent is
 * overwritten with null, and click and item-click listeners are bound to private methods. A second
 * injection with Base as stopClass shows that fields declared in Base are skipped.
 */
package mobi.zendetro.cma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import mobi.zendetro.cma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 注解注入：按id和按字段名注入控件，父类到stopClass为止，点击方法和列表项点击方法。
 */
@RunWith(RobolectricTestRunner.class)
public class AutoInjecterTest {

	/**
	 * title sits in the superclass so that the stopClass case can show it left uninjected.
	 */
	static class Base extends ContextWrapper {
		@AutoInjecter.ViewInject(R.id.title)
		TextView title;

		Base(Context base) {
			super(base);
		}
	}

	static class Page extends Base {
		/**
		 * No id is given, so the field name left_btn is matched to R.id.left_btn, as the
		 * assertSame check confirms.
		 */
		@AutoInjecter.ViewIdInject
		Button left_btn;
		@AutoInjecter.ViewInject(R.id.right_btn)
		Button right;
		/**
		 * R.id.content is never added to root. The test presets this field to root, and the
		 * assertNull check proves inject overwrites it with null.
		 */
		@AutoInjecter.ViewInject(R.id.content)
		View notInLayout;
		int clicks;
		int clickedPosition = -1;

		Page(Context base) {
			super(base);
		}

		/**
		 * One private method is bound to two ids, so clicking both buttons gives clicks == 2.
		 */
		@AutoInjecter.ViewOnClickListener({ R.id.left_btn, R.id.right_btn })
		private void onButton() {
			clicks++;
		}

		@AutoInjecter.AdapterViewOnItemClickListener(R.id.listview_date_select)
		private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickedPosition = position;
		}
	}

	@Test
	public void injectsFieldsAndBindsClickMethods() {
		Context context = RuntimeEnvironment.getApplication();
		LinearLayout root = new LinearLayout(context);
		TextView title = add(root, new TextView(context), R.id.title);
		Button left = add(root, new Button(context), R.id.left_btn);
		Button right = add(root, new Button(context), R.id.right_btn);
		ListView list = add(root, new ListView(context), R.id.listview_date_select);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));

		Page page = new Page(context);
		page.notInLayout = root;
		// With ContextWrapper as stopClass, the fields of both Page and Base are injected.
		AutoInjecter.inject(page, ContextWrapper.class, root::findViewById);
		assertSame(title, page.title);
		assertSame(left, page.left_btn);
		assertSame(right, page.right);
		assertNull(page.notInLayout);

		left.performClick();
		right.performClick();
		assertEquals(2, page.clicks);
		list.performItemClick(null, 2, 2);
		assertEquals(2, page.clickedPosition);

		// stopClass及其父类的字段不注入
		Page upToBase = new Page(context);
		// Base as stopClass stops before Base's own fields, so title stays null while Page's
		// left_btn is still injected.
		AutoInjecter.inject(upToBase, Base.class, root::findViewById);
		assertNull(upToBase.title);
		assertSame(left, upToBase.left_btn);
	}

	/**
	 * The id is set before the view is added, so root.findViewById can find it during injection.
	 */
	private static <T extends View> T add(LinearLayout root, T view, int id) {
		view.setId(id);
		root.addView(view);
		return view;
	}
}
