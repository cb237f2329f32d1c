/*
 * Schedules a daily broadcast back to this receiver, first due one day after scheduling, and
 * receives it with no action taken.
 */
package com.valtetor.conveniencemedical.act.cfyz.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 吃药提醒的定时广播
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * 每天触发一次，从一天后开始；同一个PendingIntent，重复调用只会替换原来的定时
	 */
	public static void startAlarmManager(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		// The explicit component intent limits delivery to this receiver; FLAG_IMMUTABLE stops
		// whoever holds the PendingIntent from changing its intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC不唤醒设备，设备休眠时到下次唤醒再送达
		alarmManager.setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 没有保存的吃药提醒，不做处理
	}
}
