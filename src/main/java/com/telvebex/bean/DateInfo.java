/*
 * Plain date holder; CalendarView fills year, month counted from 1, and day, and marks only
 * entries whose tag is true.
 */
package com.telvebex.bean;

/**
 * A calendar day; tag marks it on the calendar (the date picked last).
 */
public class DateInfo {
	public int year;
	public int month;
	public int day;
	public boolean tag;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
