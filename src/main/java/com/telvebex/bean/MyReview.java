/*
 * Plain holder with read-only getters; the fields are public and may also be set directly.
 */
package com.telvebex.bean;

/**
 * One of the user's own reviews: when, of which photographer, score, text and the reply.
 */
public class MyReview {
	public String time;
	public String name;
	public String score;
	public String reviewContent;
	public String replyContent;

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public String getReplyContent() {
		return replyContent;
	}
}
