package com.telvebex.bean;

/**
 * One booking record; every field, including status and isReview, is a string.
 */
public class Book {
//	id	String	id
//	no	String	预定号
//	shopName	String	影楼名称
//	datetime	String	拍摄时间
//	address	String	拍摄地址
//	tel	String	电话
//	status	String	订单状态
//	isReview	String	是否评价：1 是； 0 否，如果订单状态已成交，并且没有评价，则显示待评
	public String id;
	public String no;
	public String shopName;
	public String datetime;
	public String address;
	public String tel;
	public String status;
	public String isReview;
}
