package com.telvebex.bean;

/**
 * Listing entry; price, minPrice, level and the star and count fields are strings, so callers must
 * parse them before comparing or sorting.
 */
public class Cameraman {
//	photoGrapherList
//	type	2	酒店星级
//		name	String	名字
//		isDoor	String	是否上门
//		
//		pjstars	String	平均星级
//		level	String	设计师等级(0、1、2、3、4、5、6、7)对应档案相应等级
//		price	String	摄影师价格
//		id	String	摄影师ID
//		logo	String	头像图片 
//		plsnum	String	评论人数
//		snum	String	服务人数
//
//	themeDtoList
//	name	String	名字
//		level	String	设计师等级(0、1、2、3、4、5、6、7)对应档案相应等级
//		id	String	摄影师ID
//		name	String	主题风格名
//		id	String	主题风格ID
//		logo	String	主题风格图片 
//		pjstars	String	评论星级
//		psnum	String	评论人数
//		snum	String	服务客户数量
//		type	2	酒店星级
	
	public String id;
	public String name;
	public String isDoor;
	public String pjstars;
	public String level;
	public String price;
	public String logo;

	public String psnum;
	public String snum;
	
	public String minPrice;
}
