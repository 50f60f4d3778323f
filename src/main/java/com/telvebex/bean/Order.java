package com.telvebex.bean;

import java.util.List;

/**
 * Order options; the layout, reason and zd lists all reuse RoomStyle, and pjxf stays a string.
 */
public class Order {

	public List<Person> personList;
	public List<RoomStyle> layoutList;
	public List<RoomStyle> resonList;
	public List<RoomStyle> zdList;
//	其中 data 含有如下字段：
//
//	personList	JSONArray	
//	name	String	名字
//	cost	String	花费
//	personNumId	String	id
//	layoutList	JSONArray	
//	id	String	id
//	name	String	名字
//	resonList	JSONArray	
//	id	String	id
//	name	String	名字
//	zdList	JSONArray	
//	id	String	id
//	name	String	名字
//	pjxf	String	平均消费
//	taoCanList	JSONArray	
//	id	String	id
//	taoCanName	String	名字
	public String pjxf;
	public List<Taocan> taocanList;
	
}
