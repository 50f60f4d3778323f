/*
 * Holds code and msg strings, with a CamerDetail payload in data.
 */
package com.telvebex.bean;

public class CamerDetailResult {

	public String code;
	public String msg;
	public CamerDetail data;

}
