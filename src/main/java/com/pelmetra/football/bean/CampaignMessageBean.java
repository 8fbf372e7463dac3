/*
 * Serializable holder for one system message as parsed from server JSON.
 */
package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * A system message; data is the JSON of a TeamBean, CampaignBean, OrderBean or UserBean, by type.
 */
public class CampaignMessageBean implements Serializable {
	private int id;
	private int type;
	/**
	 * Raw JSON text, not an object: parse it into the class its type selects, with fastjson's
	 * JSON.parseObject as SelectBallSiteActivity does for reply data.
	 */
	private String data;
	private UserBean fromUser;
	private String addTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public UserBean getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserBean fromUser) {
		this.fromUser = fromUser;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
