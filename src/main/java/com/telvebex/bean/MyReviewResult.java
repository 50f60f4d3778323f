/*
 * Plain wrapper; CommentResult reuses it unchanged for another reply.
 */
package com.telvebex.bean;

import java.util.List;

/**
 * Response wrapper whose data is a list of MyReview entries.
 */
public class MyReviewResult {
	public String code;
	public String msg;
	public List<MyReview> data;

	public List<MyReview> getData() {
		return data;
	}
}
