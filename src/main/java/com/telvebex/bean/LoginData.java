package com.telvebex.bean;

/**
 * Login payload; all four values are strings, null until set.
 */
public class LoginData {
/*	name	String	导购员名称 
	cjbId	String	此次预约线下档案的bookId
	reviewBookId	String	
	checkCode	String	登录预约中验证码*/
	
	public String name;
	public String cjbId;
	public String reviewBookId;
	public String checkCode;
	
}
