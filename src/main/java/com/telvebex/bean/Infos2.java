package com.telvebex.bean;

import java.util.List;

/**
 * Payload of BookInfo2; both lists hold RoomStyle items rather than separate types.
 */
public class Infos2 {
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
	
	
	public List<RoomStyle> photographerlist;
	public List<RoomStyle> themelist;

}
