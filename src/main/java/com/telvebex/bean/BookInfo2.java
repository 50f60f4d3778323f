package com.telvebex.bean;

/**
 * Response wrapper whose data holds an Infos2; code and msg are strings.
 */
public class BookInfo2 {
//	data	JSONObject	
//	photographerlist	JSONArray	摄影师
//	themelist	JSONArray	主题风格 分类
//	2、参加人数  depNumlist  JSONArray
//  3、场景分类 layoutlist
//  4、没房拍摄原因 resonlist
//  5、是否有拍摄顾虑 zdlist
//  6、酒店风格喜好返回theName ,图片 （影楼样例，充电网） themelist
//  7、计划花费预算 
//  9、开心样例photolist
	
	public String code;
	public String msg;
	public Infos2 data;

}
