package com.telvebex.bean;

/**
 * Option entry; id and name are strings, null until set.
 */
public class ReasonDto {
//	id	String	数据唯一标识
//	name	String	没房拍摄原因
	public String id;
	public String name;
}
