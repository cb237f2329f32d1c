/*
 * Drives a cold start through the launcher, the first-run guide and the home screen in one
 * Robolectric test. Each hop is checked by the Intent that the previous activity started, and the
 * next activity is built from that captured Intent, so the steps only work in this order. After
 * checking two module names in the home grid, it prints every visible text on the home window and
 * draws the decor view into target/home-screen.png. The drawing relies on native graphics mode.
 */
package com.valtetor.conveniencemedical.act.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.guide.GuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动：启动页 → 首次启动的引导页 → 首页，首页九宫格显示替身医院的模块。
 * 也是README的启动命令：打印首页上显示的文字，并把首页存成target/home-screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherGoesThroughGuideToHomeWithTheHospitalModules() throws Exception {
		TestSupport.stub();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// 淡入一秒后才取医院信息
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Advancing 1.5 s only passes the fade-in; the hospital request finishes later, so keep
		// idling until a start is queued, otherwise getNextStartedActivity below would return
		// null.
		TestSupport.idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent guideIntent = shadowOf(loading).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.guide_enter_button).performClick();
		Intent homeIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());

		// visible() attaches the window so the decor view is measured and laid out; without it
		// getWidth and getHeight below are zero and createBitmap throws.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().visible().get();
		// Drain posted work so the grid's adapter has created its child views before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = home.findViewById(R.id.home_module_grid);
		List<String> modules = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			modules.add(((TextView) grid.getChildAt(i).findViewById(R.id.mainMenuText)).getText().toString());
		}
		// Only these two names are required, so the grid may hold other modules; the full list is
		// the failure message.
		assertTrue(modules.toString(), modules.contains("预约挂号") && modules.contains("检查报告"));

		View screen = home.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(screen, texts);
		System.out.println("Home screen shows: " + texts);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home-screen.png");
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that appends the non-empty text of each visible TextView; a view that is
	 * not VISIBLE cuts off its whole subtree, so texts inside a hidden container are never
	 * collected.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
