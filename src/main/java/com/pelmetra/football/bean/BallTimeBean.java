package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * One time slot of a venue: openTime is "HH:mm-HH:mm", field the pitch it is on.
 */
public class BallTimeBean implements Serializable {
	/**
	 * Sent unchanged as playTime when this slot is booked or used to start a game.
	 */
	private String openTime;
	private float price;
	/**
	 * Its id is sent as fieldId.
	 */
	private BallManageBean field;

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public BallManageBean getField() {
		return field;
	}

	public void setField(BallManageBean field) {
		this.field = field;
	}

}
