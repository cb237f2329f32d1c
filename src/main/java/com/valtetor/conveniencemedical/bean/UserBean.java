/*
 * Mutable data holder with one getter and setter per field; setters store values as given, with no
 * checks or defaults, so an unset field reads as null.
 */
package com.valtetor.conveniencemedical.bean;

/**
 * 已登录用户：会话令牌、姓名、个人资料是否完善（"1"完善，"0"未完善）、手机号
 */
public class UserBean {

	private String token;
	private String NAME;
	private String GRZL;
	private String TEL;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getGRZL() {
		return GRZL;
	}

	public void setGRZL(String GRZL) {
		this.GRZL = GRZL;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String TEL) {
		this.TEL = TEL;
	}
}
