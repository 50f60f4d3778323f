/*
 * Plain wrapper; getData returns the nested review data as stored.
 */
package com.telvebex.bean;

/**
 * Response wrapper carrying code, msg and one CamerComData.
 */
public class CamerComResult {
	public String code;
	public String msg;
	public CamerComData data;

	public CamerComData getData() {
		return data;
	}
}
