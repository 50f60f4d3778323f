/*
 * Plain wrapper; the getters return the fields as stored, so data may be null.
 */
package com.telvebex.bean;

import java.util.List;

/**
 * Response wrapper whose data is a list of photo paths.
 */
public class MyPhotoResult {
	public String code;
	public String msg;
	public List<String> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<String> getData() {
		return data;
	}
}
