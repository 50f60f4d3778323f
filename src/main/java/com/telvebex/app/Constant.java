package com.telvebex.app;

import android.os.Environment;

public class Constant {
	// 内存卡地址
	public static String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoGallery/image/";
	/**
	 * The server hosts are settings (system properties server.url and gallery.url, the given
	 * addresses by default); SERVER_URL and PIC_URL are built from BASE_URL.
	 */
	public final static String BASE_URL = System.getProperty("server.url", "http://203.0.113.10");
	public final static String GALLERY_URL = System.getProperty("gallery.url", "http://203.0.113.1");
	public final static String PIC_URL = BASE_URL + "/yxj-server-new/upload/";
	public final static String SERVER_URL = BASE_URL + "/yxj-server-new";
	public final static String localPath = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/image/";

	public final static int DIALOGPROGRESS = 0;
	public final static int DIALOGBOTTOM = 1;
	public final static int DIALOGCENTER = 2;
}
