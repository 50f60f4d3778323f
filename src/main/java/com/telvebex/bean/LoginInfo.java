/*
 * Holds code and msg strings, with a LoginData payload in data.
 */
package com.telvebex.bean;

public class LoginInfo {
	public String code;
	public String msg;
	public LoginData data;
}
