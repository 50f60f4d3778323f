package com.telvebex.bean;

/**
 * Entry in an Order's taocanList, holding an id and taoCanName.
 */
public class Taocan {
//	personList	JSONArray	
//	name	String	名字
//	cost	String	花费
//	personNumId	String	id
//	id	String	id
//	taoCanName	String	名字
	
	public String id; 
	public String taoCanName;
}
