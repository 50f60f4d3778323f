/*
 * Plain city holder with getters and setters; py holds the initials as text, with no conversion
 * here.
 */
package com.telvebex.bean;

/**
 * A city and the pinyin initials of its name, e.g. 北京 / bj.
 */
public class CityBean {
	public String name;
	public String py;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
