package com.telvebex.bean;

/**
 * Option entry with id, name and parentId, all strings.
 */
public class LayoutDto {
//	id	String	数据唯一标识
//	name	String	场景分类名称
	public String id;
	public String name;
	public String parentId;
}
