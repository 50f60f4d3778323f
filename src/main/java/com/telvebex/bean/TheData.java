/*
 * Serializable holder of paired id and text strings, times, cost and other values as strings, plus
 * two RoomStyle lists whose elements are Serializable too.
 */
package com.telvebex.bean;

import java.io.Serializable;
import java.util.List;

public class TheData implements Serializable {

	public String mLayout1Id;
	public String personNumId;
	public String layout1;
	public String mLayout2Id;
	public String layout2;
	public String mLayout3Id;
	public String layout3;
	public String mWorryId;
	public String worry;
	public String reasonId;
	public String reason;
	public String mStyleId;
	public String style;
	public String chooseId;
	public String choose;
	public String time;
	public String time2;
	public String cost;
	public String isDoor;
	public String personNum;
	public String yinglouId;
	public List<RoomStyle> themeList;
	public List<RoomStyle> photographerlist;
}
