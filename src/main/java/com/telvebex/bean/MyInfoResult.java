/*
 * Holds code and msg strings, with a MyInfo payload in data.
 */
package com.telvebex.bean;

public class MyInfoResult {

	public String code;
	public String msg;
	public MyInfo data;

}
