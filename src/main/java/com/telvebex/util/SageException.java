package com.telvebex.util;

/**
 * The message is kept in error and read back with getError() or getMessage(), with the wrapped
 * cause if any. error_code stays 0 until it is set.
 */
public class SageException extends Exception {
	private int error_code;
	private String error;
	private String oriError; // 原始的提示信息，预留的，可能获得相应的错误信息。

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError() {
		return error;
	}

	public int getError_code() {
		return error_code;
	}

	public void setOriError(String oriError) {
		this.oriError = oriError;
	}

	public String getOriError() {
		return oriError;
	}

	public SageException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.error = detailMessage;
	}

	public SageException(String detailMessage) {
		super(detailMessage);
		this.error = detailMessage;
	}

	public SageException() {
		super();
	}

}
