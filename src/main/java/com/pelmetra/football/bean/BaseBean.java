package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * Reply envelope of every request: errorCode 200 is success, 202 asks for a new login; data holds the
 * raw JSON text of the payload, an object or an array.
 */
public class BaseBean implements Serializable {
	private int errorCode;
	private String message;
	private String data;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
