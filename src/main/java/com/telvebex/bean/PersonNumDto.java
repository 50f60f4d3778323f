package com.telvebex.bean;

/**
 * Option entry pairing a string id with a personNum string.
 */
public class PersonNumDto {
//	id	String	数据唯一标识
//	personNum	String	参与人数以别名
	public String id;
	public String personNum;
}
