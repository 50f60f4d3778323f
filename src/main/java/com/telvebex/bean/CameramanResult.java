/*
 * Holds code and msg strings, with a list of Cameraman in data.
 */
package com.telvebex.bean;

import java.util.List;

public class CameramanResult {

	public String code;
	public String msg;
	public List<Cameraman> data;

}
