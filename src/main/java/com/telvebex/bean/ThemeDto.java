package com.telvebex.bean;

/**
 * Theme entry with string id, name and pic, null until set.
 */
public class ThemeDto {
//	id	String	数据唯一标识
//	name	String	主题分类
//	pic	String	主题分类图片
	
	public String id;
	public String name;
	public String pic;
}
