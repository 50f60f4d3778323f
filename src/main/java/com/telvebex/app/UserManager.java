/*
 * Holds login state and the selected city in a single enum instance shared by all screens; the
 * fields change only through the setters and clear.
 */
package com.telvebex.app;

/** The activated user, kept while the app runs, and the city chosen on the home page. */
public enum UserManager {
	/**
	 * The only constant, so every caller reads and writes the same fields.
	 */
	INSTANCE;

	private boolean login;
	private String cjbId;
	private String checkCode;
	private String reviewBookId;
	private String reviewName;
	/**
	 * Set from the city picker in MainActivity and read by ContentFragment for its title bar and
	 * request.
	 */
	private String city;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getCjbId() {
		return cjbId;
	}

	public void setCjbId(String cjbId) {
		this.cjbId = cjbId;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getReviewBookId() {
		return reviewBookId;
	}

	public void setReviewBookId(String reviewBookId) {
		this.reviewBookId = reviewBookId;
	}

	public String getReviewName() {
		return reviewName;
	}

	public void setReviewName(String reviewName) {
		this.reviewName = reviewName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** Log-out: forgets the user; the chosen city stays. */
	public void clear() {
		// Resets each field to the value it starts with.
		login = false;
		cjbId = null;
		checkCode = null;
		reviewBookId = null;
		reviewName = null;
	}
}
