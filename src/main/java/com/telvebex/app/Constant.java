package com.telvebex.app;

import android.os.Environment;

public class Constant {
	// 内存卡地址
	public static String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoGallery/image/";
	/**
	 * SERVER_URL is built from BASE_URL, but PIC_URL spells out the host itself, so a host change
	 * needs both edited.
	 */
	public final static String BASE_URL = "http://203.0.113.10";
	public final static String PIC_URL = "http://203.0.113.10/yxj-server-new/upload/";
	public final static String SERVER_URL = BASE_URL + "/yxj-server-new";
	public final static String localPath = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/image/";

	public final static int DIALOGPROGRESS = 0;
	public final static int DIALOGBOTTOM = 1;
	public final static int DIALOGCENTER = 2;
}
