/*
 * Reads the WeChat app id and secret from the application's manifest meta-data. Each returns null
 * when the package, the meta-data bundle or the key is missing.
 */
package mobi.zendetro.cma;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 微信开放平台的配置，取自AndroidManifest.xml的meta-data。
 */
public class Constants {

	public static String getWXAppId(Context context) {
		return getMetaData(context, "WX_APP_ID");
	}

	public static String getWXAppSecret(Context context) {
		return getMetaData(context, "WX_APP_SECRET");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			// Manifest meta-data written as a plain number is stored in the Bundle as an integer,
			// and getString returns null for it.
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
