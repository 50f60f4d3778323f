package com.telvebex.bean;

/**
 * Option entry pairing a string id with a name.
 */
public class PlanCostDto {
//	id	String	数据唯一标识
//	name	String	计划花费
	public String id;
	public String name;
}
