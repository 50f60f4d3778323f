/*
 * Application subclass: on start it saves itself for getInstance, logs the screen size and sets up
 * the shared ImageLoader. The other static fields are process-wide values that any class may read
 * or change.
 */
package com.telvebex.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

import java.util.Date;

/**
 * @Description 供整个应用程序访问的Application类
 */
public class MyApp extends Application {
	private static final String TAG = "MyApp";

	public static String sessionId = null;

	private static MyApp myApp = null;
	
	public static Date date = null;
	public static boolean isCheck = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because getInstance returns null until onCreate has run.
		myApp = this;
		int screenHeight = CommonUtil.getScreenHeight(myApp);
		int screenWidth = CommonUtil.getScreenWidth(myApp);
		LogUtil.e(TAG, "screenWidth=" + screenWidth + "screenHeight="
				+ screenHeight);

		initImageLoader(getApplicationContext());

	}

	public static MyApp getInstance() {
		return myApp;
	}

	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();

		// Images are cached in memory and on disc by default. Disc files are named by MD5 hash and
		// capped at 100. Four loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), and LIFO order
		// serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100)
				.threadPoolSize(4)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging().build();

		ImageLoader.getInstance().init(config);
	}

}
