package com.telvebex.bean;

import java.util.List;

/**
 * Home page response; its Data entries are Parcelable, so they can be put into a Bundle or Intent.
 */
public class MainInfo {

//	gdxxList	JSONArray	
//	id	String	ids
//	name	String	推广信息名称
//	content	String	推广信息内容
//	startTime	String	时间块
//	endTime	String	时间块
//	timeBlock	String	时间块
//	logo	String	推广信息logo
//	modulePic	String	模块图片 
//	moduleName	String	模块名称
//	moduleContent	String	模块内容 
//
//	dppList	JSONArray	
//	imgUrl	String	轮播图图片地址
//	number	String	编号
//	place	String	地址
//	phone	String	电话
//	brandid	String	品牌id
//	
//	cjsList	JSONArray	
//	id	String	ids
//	imgUrl	String	图片
//	number	String	编号
	
	public String code;
	public String msg;
	public List<Data> data;

	
}
