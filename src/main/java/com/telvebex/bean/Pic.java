/*
 * Holds one picture string. It is Serializable and has a getter and setter.
 */
package com.telvebex.bean;

import java.io.Serializable;

public class Pic implements Serializable {
	public String pic;
	
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
}
