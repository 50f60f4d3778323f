/*
 * Holds a region's id, name, parent id and code as strings.
 */
package com.telvebex.bean;

public class CityModel {

	public String regionId;
	public String regionName;
	public String parentId;
	public String regionCode;
	// 1 省/直辖市 2 市 3 县
}
