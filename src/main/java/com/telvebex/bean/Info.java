/*
 * Keeps one shared date in a single enum instance; the fields are zero and false until set, and
 * tag can only be written, not read.
 */
package com.telvebex.bean;

/**
 * The date picked last in the calendar dialog, kept while the app runs.
 */
public enum Info {
	INSTANCE;

	private int year;
	private int month;
	private int day;
	private boolean tag;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
