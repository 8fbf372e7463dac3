/*
 * Serializable data holder for a venue, filled from server JSON through its getters and setters
 * and passed between screens in a Bundle, as SelectBallSiteActivity reads it.
 */
package com.pelmetra.football.bean;

import java.io.Serializable;

/**
 * A pitch or venue; type "0", "1" or "2" tells how it may be booked.
 */
public class BallManageBean implements Serializable {
	/**
	 * The venue's id; SelectBallSiteActivity sends it as fieldManagerId and compares it with the
	 * ids of the user's favourite venues.
	 */
	private int id;
	private String name;
	private String headImg;
	private String tel;
	private String location;
	/**
	 * Latitude and longitude are held as text, so parse them before doing any arithmetic.
	 */
	private String lat;
	private String lng;
	/**
	 * Kept as a string, so compare it with "0", "1" or "2" rather than with numbers.
	 */
	private String type;
	/**
	 * Starting price; SelectBallSiteActivity shows it after a ￥ sign as the lowest price.
	 */
	private float price;
	private float distance;
	private int persons;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getPersons() {
		return persons;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}

}
