/*
 * Holds code and msg strings, with a BookInfo payload in data.
 */
package com.telvebex.bean;

public class BookInfoResult {

	public String code;
	public String msg;
	public BookInfo data;

}
