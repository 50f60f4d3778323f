/*
 * Holds code and msg strings, with a list of Pic in data.
 */
package com.telvebex.bean;

import java.util.List;

public class PicResult {

	public String code;
	public String msg;
	public List<Pic> data;

}
