/*
 * Serializable group of one province's cities: state is the province label and cities its CityBean
 * entries, left null when the JSON omits them.
 */
package com.pelmetra.football.bean.entity;

import com.pelmetra.football.bean.CityBean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of assets/city.json with its cities.
 */
public class CityEntityBean implements Serializable {
	private String state;
	private List<CityBean> cities;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<CityBean> getCities() {
		return cities;
	}

	public void setCities(List<CityBean> cities) {
		this.cities = cities;
	}

}
