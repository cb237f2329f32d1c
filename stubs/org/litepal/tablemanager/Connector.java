/*
 * 替身（stand-in）：LitePal数据库库的连接器，不是真正的库。
 * 用SQLiteOpenHelper打开（没有时创建）应用的SQLite数据库，库名为包名加".db"，不建表。
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {

	private static final int VERSION = 1;

	private static SQLiteOpenHelper helper;
	/** helper所属的context；应用重新创建（如每个测试）时重新打开 */
	private static Context helperContext;

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		if (helper == null || helperContext != context) {
			helperContext = context;
			helper = new SQLiteOpenHelper(context, context.getPackageName() + ".db", null, VERSION) {

				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}
}
