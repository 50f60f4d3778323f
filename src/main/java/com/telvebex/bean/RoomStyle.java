package com.telvebex.bean;

import java.io.Serializable;

public class RoomStyle implements Serializable {
//	调用getThemeList接口，获得在这一楼层下的风格。
//	其中 data 的 content 字段含有如下内容：
	public String id ;      //风格id
	public String name; //风格名字
	// 还有两个字段：
	// logo,以及pic（2张图片）
	public String logo;
	public String pic;
	public String userId; 

	public String zdld;  //	能否拍全景
	public String themeId;
	public String themeType;
	public String listName;
	/**
	 * Starts false on every new instance and, being non-transient, is serialized with the rest.
	 */
	public boolean sele = false;
}
