package com.telvebex.bean;

/**
 * Profile record; age and familynum are strings, so numeric use needs parsing and a null check.
 */
public class MyInfo {
//	shopid	String	
//	address	String	地址
//	tel	String	电话
//	photo	String	地址
//	hobby	String	爱好
//	sex	String	性别
//	username	String	用户名
//	shopname	String	影楼名
//	email	String	邮箱
//	age	String	年龄
//	familynum	String	家庭成员。
	
	public String address;
	public String tel;
	public String photo;
	public String hobby;
	public String sex;
	public String username;

	public String email;
	public String age;
	public String familynum;
	public String wanzhengdu;
	

}
