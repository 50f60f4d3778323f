package com.telvebex.bean;

/**
 * Option entry pairing a string id with a name.
 */
public class WorryDto {
//	id	String	数据唯一标识
//	name	String	顾虑
	public String id;
	public String name;
}
