/*
 * Plain review holder; score is text that CameramanCommentAdapter parses as a float.
 */
package com.telvebex.bean;

/**
 * One review of a photographer: who wrote it, when, score, text and the photographer's reply.
 */
public class CamerCom {
	public String name;
	public String time;
	public String score;
	public String reviewContent;
	public String replyContent;
}
