/*
 * Serializable, so CityListActivity can return a picked city whole in the CITYBEAN extra;
 * CityEntityBean holds a list of them per province.
 */
package com.pelmetra.football.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the city picker, with its districts and the letter it is listed under.
 */
public class CityBean implements Serializable {
	private String province;
	private String city;
	private String area;
	private List<String> areas;
	/**
	 * cityName and sortLetters are set separately; changing one does not update the other, so keep
	 * the letter in step with the name.
	 */
	private String cityName;
	private String sortLetters;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public List<String> getAreas() {
		return areas;
	}

	public void setAreas(List<String> areas) {
		this.areas = areas;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
