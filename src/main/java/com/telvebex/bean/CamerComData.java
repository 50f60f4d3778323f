/*
 * Plain holder; getData returns the review list as stored, which is null if never set.
 */
package com.telvebex.bean;

import java.util.List;

/**
 * A photographer's city and the reviews of him.
 */
public class CamerComData {
	public String city;
	public List<CamerCom> data;

	public List<CamerCom> getData() {
		return data;
	}
}
