package com.telvebex.bean;

/**
 * Entry in personList; cost is a string, not a number.
 */
public class Person {
//	personList	JSONArray	
//	name	String	名字
//	cost	String	花费
//	personNumId	String	id
	
	public String name; 
	public String cost;
	public String personNumId;
}
