/*
 * Holds code and msg strings, with a list of Book in data.
 */
package com.telvebex.bean;

import java.util.List;

public class BookResult {

	public String code;
	public String msg;
	public List<Book> data;

}
