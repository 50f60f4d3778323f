/*
 * Holds code and msg strings, with an Order payload in data.
 */
package com.telvebex.bean;

public class ToOrderResult {

	public String code;
	public String msg;
	public Order data;
}
