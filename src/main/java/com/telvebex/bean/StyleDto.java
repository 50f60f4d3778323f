package com.telvebex.bean;

/**
 * Option entry pairing a string id with a name.
 */
public class StyleDto {
//	id	String	数据唯一标识
//	name	String	风格喜好名字
	
	public String id;
	public String name;
}
