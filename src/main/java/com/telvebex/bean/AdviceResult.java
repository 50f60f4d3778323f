/*
 * Plain holder filled from the advice reply; AdviceFragment shows msg to the user.
 */
package com.telvebex.bean;

/**
 * Reply to a submitted advice: code and msg.
 */
public class AdviceResult {
	public String code;
	public String msg;
}
