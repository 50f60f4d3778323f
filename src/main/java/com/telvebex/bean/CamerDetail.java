package com.telvebex.bean;

/**
 * Detail record for one entry; all seven fields are strings, null until set.
 */
public class CamerDetail {
//	id	String	id
//	name	String	造型师名字
//	city	String	所在市区
//	shanChang	String	擅长
//	logo	String	头像图片 
//	mingPian	String	商务名片
//	jingLi	String	经历
//	background	String	背景
	
	public String name;
	public String city;
	public String shanChang;
	public String logo;
	public String mingPian;
	public String jingLi;
	public String background;
}
