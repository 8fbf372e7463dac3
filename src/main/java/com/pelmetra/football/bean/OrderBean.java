/*
 * Serializable booking record from server JSON; it names both the venue (fieldManager) and the
 * pitch within it (field), each as a BallManageBean.
 */
package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * A pitch booking; status 2 awaits payment, halfField 1 is half a pitch.
 */
public class OrderBean implements Serializable {
	private int id;
	private String date;
	private String playTime;
	private String orderTip;
	private String statusDec;
	private String addTime;
	/**
	 * A numeric code with its text form in statusDec; the two are set separately, so neither is
	 * derived from the other.
	 */
	private int status;
	/**
	 * 1 for half a pitch, 0 otherwise, matching the halfField value SelectBallSiteActivity sends
	 * when rb_ban or another order control is tapped.
	 */
	private int halfField;
	private float price;
	private BallManageBean fieldManager;
	/**
	 * field is the booked pitch and fieldManager the venue holding it; SelectBallSiteActivity
	 * sends their ids as fieldId and fieldManagerId when ordering.
	 */
	private BallManageBean field;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getOrderTip() {
		return orderTip;
	}

	public void setOrderTip(String orderTip) {
		this.orderTip = orderTip;
	}

	public String getStatusDec() {
		return statusDec;
	}

	public void setStatusDec(String statusDec) {
		this.statusDec = statusDec;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHalfField() {
		return halfField;
	}

	public void setHalfField(int halfField) {
		this.halfField = halfField;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public BallManageBean getFieldManager() {
		return fieldManager;
	}

	public void setFieldManager(BallManageBean fieldManager) {
		this.fieldManager = fieldManager;
	}

	public BallManageBean getField() {
		return field;
	}

	public void setField(BallManageBean field) {
		this.field = field;
	}

}
