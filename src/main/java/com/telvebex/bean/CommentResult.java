package com.telvebex.bean;

/**
 * The reply of getMyComment; the same shape as MyReviewResult.
 */
public class CommentResult extends MyReviewResult {
}
