/*
 * Keeps a process-wide list of activities, added and removed by their callers, and finishes those
 * whose exact class is in a given set.
 */
package com.valtetor.conveniencemedical.act.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的Activity，可以按类关闭。
 */
public class ActivityManage {

	private static ActivityManage instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManage() {
	}

	public static synchronized ActivityManage getInstance() {
		if (instance == null) {
			instance = new ActivityManage();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭这些类的所有Activity
	 */
	public void finishActivity(Class<?>... classes) {
		// finish()会回调removeActivity，所以遍历副本
		for (Activity activity : new ArrayList<Activity>(activities)) {
			for (Class<?> c : classes) {
				// Exact class match, so subclasses are not finished; break stops one activity
				// being finished twice when its class is listed twice.
				if (activity.getClass() == c) {
					activity.finish();
					break;
				}
			}
		}
	}
}
