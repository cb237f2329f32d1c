/*
 * Sets up the whole app when the process starts. It reads manifest meta-data to decide whether a
 * default hospital is used and to set the environment, push key and URLs, then configures the
 * image loader, reads the package version and turns push on or off. If a user is already marked as
 * logged in, it logs them in again in the background, either with a saved third-party account or
 * with the stored username and token. Successful logins are saved and announced by a local
 * broadcast, and failed third-party logins open the binding screen. The class also keeps a lazily
 * built Volley queue whose requests are tagged so they can be cancelled together.
 */
package com.valtetor.conveniencemedical;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.base.util.ConstantValue;
import com.valtetor.conveniencemedical.act.base.util.MD5;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.act.cfyz.receiver.AlarmReceiver;
import com.valtetor.conveniencemedical.act.personcenter.BindNumActivity;
import com.valtetor.conveniencemedical.act.personcenter.SharePreferenceWXUtil;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendetro.cma.api.CmaAuthenService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasThirdAccountType;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

/**
 * Extends LitePalApplication, so super.onCreate() has to run before Connector.getDatabase() at the
 * end of onCreate.
 */
public class ConvenienceMedicalApplication extends LitePalApplication {

	public static final int            REQ_CODE_PHOTO_CROP = 0x66;
	
	/**
	 * Two megabytes in bytes: 2 * 1048576 = 2,097,152.
	 */
	public static final int            MAX_AVATAR_SIZE     = 2 * 1024 * 1024;

	public static final int            ONE_M               = 1024 * 1024;

	public static final int            ONE_K               = 1024;

	public static final int            NONE                = 0;

	public final static String         ACTION_CROP_IMAGE   = "android.intent.action.CROP";
	
	public static final String         CROP_IMAGE_URI      = "crop_image_uri";

	public static final String         IMAGE_URI      = "iamge_uri";

	/** 屏幕的宽度尺寸 */
	public static int                  width               = 0;
	/** 屏幕的高度尺寸 */
	public static int                  height              = 0;

	/**
	 * Set to this in onCreate; the login callbacks reach the app through getApplication(), which
	 * returns this field.
	 */
	private static ConvenienceMedicalApplication convenienceMedicalApplication = null;
	private static Map<Class<?>, List<Activity>> mapActivitys = null;
	/** 默认医院代码，AndroidManifest.xml文件中配置 */
	private String manifestHospitalCode;

	private static String              appDownloadUrl;
	private static String              appUrl;
	/**
	 * Stays RELEASE unless the APP_ENVIRONMENT meta-data names a valid constant.
	 */
	private static Environment         ENVIRONMENT         = Environment.RELEASE;
	
	/** 当前版本 */
	private String                     versionName;
	/**
	 * Stays 0 when the package lookup in onCreate fails, since only versionName gets a fallback
	 * there.
	 */
	private int                        versionCode;
	
	/** Volley的tag */
    public static final String TAG = "VolleyPatterns";
    /**
     * Built on first use by getRequestQueue(); cancelPendingRequests does nothing while it is
     * still null.
     */
    private RequestQueue mRequestQueue;
    
	public static Environment getEnvironment() {
		return ENVIRONMENT;
	}

	public static String getAppUrl() {
		return appUrl;
	}

	public static String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public String getManifestHospitalCode() {
		return manifestHospitalCode;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public int getVersionCode() {
		return versionCode;
	}

	private String jpush_key;
	
	/**
	 * Runs in a fixed order: manifest config, preferences, static instance and image loader,
	 * version, push, silent re-login for a saved user, then the local database.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// GET_META_DATA is needed for metaData to be filled in. If the manifest has no
			// meta-data, the getString call throws, the catch below handles it, and every
			// remaining assignment in this block is skipped.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			manifestHospitalCode = appInfo.metaData.getString("DEFAULT_HOSPITAL_CODE");
			// An empty code or the placeholder value both leave the user to pick a hospital; any
			// other value becomes the fixed default and selection is turned off.
			if (CommonUtils.isEmpty(manifestHospitalCode) || "Convenience-Medical-Application".equals(manifestHospitalCode)) {
				//如果默认医院代码为"Convenience-Medical-Application"，说明不需要默认医院
				SelectHospitalUtil.openSelectHospital = true;
			} else {
				SelectHospitalUtil.defaultHospitalCode = manifestHospitalCode;
				SelectHospitalUtil.openSelectHospital = false;
			}

			// valueOf throws on null or on a name that is not a constant, and the catch skips the
			// three lines after it. In that case jpush_key stays null and push setup is skipped.
			ENVIRONMENT = Environment.valueOf(appInfo.metaData.getString("APP_ENVIRONMENT"));
			jpush_key = appInfo.metaData.getString("JPUSH_APPKEY");
			appUrl = appInfo.metaData.getString("APP_URL");
			appDownloadUrl = appInfo.metaData.getString("APP_DOWNLOAD_URL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Has to exist before the logged-in branch reads the message toggle from it.
		mSharePreferenceUtil = new SharePreferenceUtil(this);

		// Assigned before any login is started, so the async callbacks that call getApplication()
		// get this running instance.
		convenienceMedicalApplication = this;
		ConvenienceMedicalApplication.initImageLoader(getApplicationContext());

		String terminalOsVersion = android.os.Build.VERSION.RELEASE;
		String terminalModel = android.os.Build.MODEL;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
			versionName = packInfo.versionName;
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The fallback name is what the password login below sends as the client version.
			versionName = "9999";
		}

		// 注册极光推送
		if (!TextUtils.isEmpty(jpush_key)) {
			JPushInterface.setDebugMode(true);
			JPushInterface.init(getApplicationContext());
		}
		// 获取登录的userid,为空则不登录
		boolean isLogin = BusinessUtils.isLogined(getApplicationContext());
		if (isLogin) {
			//用户已经登录
			boolean ispush = mSharePreferenceUtil.getTogbtnMsg();
			// A logged-in user who has turned messages off has push stopped, but only if a push
			// key is configured and push is still running.
			if (!TextUtils.isEmpty(jpush_key) && ! ispush ) {
				if (!JPushInterface.isPushStopped(this)) {
					JPushInterface.stopPush(this);
				}
			}
			
			SharePreferenceUtil spData=new SharePreferenceUtil(this);
			final String username=spData.getUserName();
			final String password=spData.getPsw();

			// 记住密码时保存的是密码，否则登录页只保存了密码的MD5
			String terminalToken = spData.getRemenberPwd() ? MD5.GetMD5Code(password) : password;
			
			SharePreferenceWXUtil spWxData=new SharePreferenceWXUtil(this);
			// A saved third-party login takes priority over the stored username and password.
			if (spWxData.getUsingWXLogin()) {
				//使用微信登录，先使用unionid去登录一下，登录失败了，进行绑定
				final ThirdAccountInfo mThirdAccountInfo=spWxData.getWXThirdAccountInfo();
				CmaAuthenService  authenService = CmaServiceHandler.serviceOf(CmaAuthenService.class);
				// Logs in with the account type, the saved unionId and the full account info. A
				// null, unsuccessful or empty result counts as "not yet linked" and opens the
				// binding screen with that account info.
				authenService.thirdLogin(new CmaResult<CmasControlResult<CmasLoginResult>>() {

					@Override
					public boolean onBefore() {
						// No checks here; the third-party login is always submitted.
						return true;
					}
					
					@Override
					public void onAfter() {
					}

					@Override
					public void onResult(CmasControlResult<CmasLoginResult> loginResult) throws Throwable {
						if (loginResult == null || !loginResult.isSuccessful() || loginResult.getResult() == null) {
							//登录失败了，进行绑定
							Intent mIntent = new Intent(ConvenienceMedicalApplication.getApplication(), BindNumActivity.class);
							mIntent.putExtra("ThirdAccountInfo", mThirdAccountInfo);
							// 从Application启动Activity需要新任务栈
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
						} else {
							CmasLoginResult result = loginResult.getResult();
							String strUserId = loginResult.getResult().getUserId().replaceAll("-", "");
		
							// 保存用户ID和对应医院ID
							BusinessUtils.setLoginUser(ConvenienceMedicalApplication.getApplication(), result);
		
							// 保存共享文件中的data
							BusinessUtils.setShareUserId(ConvenienceMedicalApplication.getApplication(), result.getUserId());

							CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), "登录成功");
							// 广播
							LocalBroadcastManager.getInstance(ConvenienceMedicalApplication.getApplication()).sendBroadcast(new Intent("broadcast_login_success"));
						}
					}
		
					@Override
					public void onError(Throwable t) {
						Toast.makeText(ConvenienceMedicalApplication.getApplication(), "服务器出现错误...", Toast.LENGTH_SHORT).show();
					}
				}, CmasThirdAccountType.TENCENT_WEIXIN, mThirdAccountInfo.getUnionId(), mThirdAccountInfo);
			} else {
				CmaAuthenService mCmaAuthenService = CmaServiceHandler.serviceOf(CmaAuthenService.class);
				// Sends the stored username, the token chosen above, the OS release, the device
				// model and versionName.
				mCmaAuthenService.login(
					new CmaResult<CmasControlResult<CmasLoginResult>>() {
						@Override
						public void onAfter() {
						}
		
						@Override
						public boolean onBefore() {
							// Returns false, with a toast, when the stored username or password is
							// empty; both must be present to return true.
							boolean bResult = false;
		
							if (TextUtils.isEmpty(username)) {
								CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), "用户名不能为空");
							} else if (TextUtils.isEmpty(password)) {
								CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), "密码不能为空");
							} else {
								bResult = true;
							}
							return bResult;
						}
		
						@Override
						public void onError(Throwable t) {
							Log.e("VolleyPatternslogin", t.getMessage(), t);
							CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), getString(mobi.zendetro.cma.R.string.net_error_hint) + "，登录失败");
						}
		
						@Override
						public void onResult(CmasControlResult<CmasLoginResult> loginResult) {
							// Three outcomes: success saves the user and broadcasts; a non-null
							// failure shows the server's message; a null result shows the generic
							// network-error toast.
							if (loginResult != null && loginResult.isSuccessful()
									&& loginResult.getResult() != null) {
								CmasLoginResult result = loginResult.getResult();
								// 保存用户ID和对应医院ID
								BusinessUtils.setLoginUser(ConvenienceMedicalApplication.getApplication(), result);
		
								// 保存共享文件中的data
								BusinessUtils.setShareUserId(ConvenienceMedicalApplication.getApplication(), result.getUserId());

								CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), "登录成功");
								// 广播
								LocalBroadcastManager.getInstance(ConvenienceMedicalApplication.getApplication())
										.sendBroadcast(new Intent("broadcast_login_success"));
							} else if (loginResult != null) {
								BusinessUtils.ShowErrorMsg(ConvenienceMedicalApplication.getApplication(), loginResult);
							} else {
								CommonUtils.showToastShort(ConvenienceMedicalApplication.getApplication(), getString(mobi.zendetro.cma.R.string.net_error_hint) + "，登录失败");
							}
						}
					},
					username, terminalToken, terminalOsVersion,
					terminalModel, versionName, null
				);
			}
			// Called right after the login request is submitted and does not wait for its result,
			// so alarms start for every saved user even if the login later fails.
			AlarmReceiver.startAlarmManager(this);
		} else {
			// Without a logged-in user, push is stopped whenever a key is configured and push is
			// running.
			if (!TextUtils.isEmpty(jpush_key)) {
				if (!JPushInterface.isPushStopped(this)) {
					JPushInterface.stopPush(this);
				}
			}
		}
		// Opens the LitePal database, creating tables from its configuration when needed.
		Connector.getDatabase();
	
	}
	
	/**
	 * After onCreate this returns the running Application. Before that, it builds a plain instance
	 * with the constructor and also creates the activity map, which is created nowhere else.
	 */
	public static ConvenienceMedicalApplication getApplication() {
		if(convenienceMedicalApplication==null){
			convenienceMedicalApplication=new ConvenienceMedicalApplication();
			mapActivitys = new HashMap<Class<?>, List<Activity>>();
		}
		return convenienceMedicalApplication;
	}

	/**
	 * The queue is created on the first call, using the application context so it is not tied to
	 * any Activity.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * Requests added with an empty or null tag get TAG, so cancelPendingRequests(TAG) also cancels
	 * them.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	/**
	 * Always tags with TAG and does not write the debug log that the overload above writes.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels only the queued or in-flight requests whose tag equals the one given.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
	
	/**
	 * Builds a new policy on each call: 5000 ms timeout, one retry, backoff 1.0. Volley adds
	 * timeout × backoff after a failure, so the retry waits 5000 + 5000 = 10000 ms.
	 */
	public RetryPolicy getRetryPolicy() {
	    return new DefaultRetryPolicy(5000, 1, 1.0f);

	}
	
	/**
	 * 初始化ImageLoader ,在显示图片前调用此方法
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		File cacheDir;

		// With mounted external storage, images are cached in the app's own directory at the
		// ConstantValue path; otherwise they go to the app's own cache directory.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断是否有存储卡
			cacheDir = StorageUtils.getOwnCacheDirectory(context, ConstantValue.SD_PATH_CACHE_IMAGE);
		} else {
			cacheDir = StorageUtils.getIndividualCacheDirectory(context);
		}
		// 内存缓存取应用可用内存的1/8
		int memoryCacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * ONE_M / 8;
		// 磁盘缓存限制大小和文件个数，打不开时不限
		DiskCache diskCache;
		try {
			// An LRU disk cache capped at 50 MB (52,428,800 bytes) and 100 files, with no reserve
			// directory; if it cannot be opened, an unlimited cache in the same directory is used.
			diskCache = new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * ONE_M, 100);
		} catch (IOException e) {
			diskCache = new UnlimitedDiscCache(cacheDir);
		}
		// Ten loader threads take tasks in FIFO order, and only one decoded size of each image is
		// kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(10) // 默认3
				.threadPriority(Thread.NORM_PRIORITY) // 设置线程的优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().diskCache(diskCache)
				.memoryCache(new LruMemoryCache(memoryCacheSize)).memoryCacheSize(memoryCacheSize)
				.diskCacheSize(50 * ONE_M) // 可以缓存的最大磁盘空间大小
				.diskCacheFileCount(100) // 缓存的最大文件个数
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(context)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// Sets up the shared ImageLoader singleton; it must run before any image is displayed,
		// which is why onCreate calls it early.
		ImageLoader.getInstance().init(config);
	}
	


	/**
	 * Starts as null and is replaced in onCreate before the logged-in branch reads it.
	 */
	private SharePreferenceUtil mSharePreferenceUtil = null;
}
