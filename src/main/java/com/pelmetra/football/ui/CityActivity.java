/*
 * Lets the user pick a place from the province, city and area tree stored in assets/city.json and
 * returns it as an activity result. With type 0 it lists the areas of the city passed in.
 * Otherwise it walks province, then city, then area, swapping the adapter's list after each tap
 * and keeping the picks in a CityBean. The pick ends once a level has no entries or an area is
 * chosen.
 */
package com.pelmetra.football.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CityAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.entity.CityEntityBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView city;
	private ListView listview;

	private CityAdapter mAdapter;
	private String cityName;
	/**
	 * 0 means pick one area of the city passed in; any other value runs the three-level
	 * drill-down.
	 */
	private int type = 0;
	/**
	 * Drill-down step: 0 waits for a province, 1 for a city and 2 for an area; it is raised after
	 * every tap in that mode.
	 */
	private int postion;
	/**
	 * Collects the chosen province, city and area, and is returned as the CITYBEAN extra.
	 */
	private CityBean cityBean = new CityBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_city);
		this.setTitle("城市");
		this.layout_right.setVisibility(View.GONE);
		// The launching intent must carry the BUNDLE extra with cityname and type, or these reads
		// fail.
		cityName = this.getIntent().getBundleExtra(BUNDLE).getString("cityname");
		type = this.getIntent().getBundleExtra(BUNDLE).getInt("type");

		city = (TextView) this.findViewById(R.id.tv_city);
		listview = (ListView) this.findViewById(R.id.lv_city);
		if (type == 0) {
			city.setVisibility(View.GONE);
			List<String> citys = getAreas(cityName);
			// 所有 sits at index 0, so tapping the first row returns that word rather than an area
			// name.
			citys.add(0, "所有");
			mAdapter = new CityAdapter(this, citys);
		}else {
			mAdapter = new CityAdapter(this, getProvince());
			city.setVisibility(View.VISIBLE);
		}
		
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}
	
	private List<String> getProvince(){
		List<String> province = new ArrayList<>();
		List<CityEntityBean> cityEntityBeans = getCityList();
		for (CityEntityBean cityEntityBean : cityEntityBeans) {
			province.add(cityEntityBean.getState());
		}
		return province;
	}
	
	private List<String> getCity(String province){
		List<String> city = new ArrayList<>();
		List<CityEntityBean> cityEntityBeans = getCityList();
		for (CityEntityBean cityEntityBean : cityEntityBeans) {
			if(cityEntityBean.getState().equals(province)){
				for (CityBean cityBean : cityEntityBean.getCities()) {
					city.add(cityBean.getCity());
				}
			}
		}
		return city;
	}
	
	private List<String> getAreas(String city){
		List<String> areas = new ArrayList<>();
		List<CityEntityBean> cityEntityBeans = getCityList();
		// 找到第一个同名城市后即停止查找
		stateLoop:
		for (CityEntityBean cityEntityBean : cityEntityBeans) {
			for (CityBean cityname : cityEntityBean.getCities()) {
				if(city.equals(cityname.getCity())){
					areas.addAll(cityname.getAreas());
					break stateLoop;
				}
			}
		}
		return areas;
	}
	
	
	
	/**
	 * Reads and parses the whole file on every call, so each lookup parses it again. available()
	 * is taken as the file size, and an IOException is rethrown unchecked.
	 */
	private List<CityEntityBean> getCityList(){
		List<CityEntityBean> cityEntityBeans;
		try {
			InputStream is = getAssets().open("city.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer,"UTF-8"); 
			cityEntityBeans = JSON.parseArray(text, CityEntityBean.class);
			return cityEntityBeans;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 0) {
			Intent intent = new Intent();
			String name = (String) listview.getItemAtPosition(position);
			intent.putExtra("cityname", name);
			setResult(RESULT_OK, intent);
			finish();
		}else {
			String name = (String) listview.getItemAtPosition(position);
			
			// A level with no entries ends the pick early and returns what has been chosen so far.
			if (postion == 0) {
				cityBean.setProvince(name);
				// The label grows with each pick: province P, city C and area A append "P " then
				// "C" then "A", giving "P CA".
				city.setText(city.getText() + name + " ");
				List<String> citys = getCity(name);
				if (citys.size() > 0) {
					mAdapter.upDataList(citys);
				}else {
					Intent intent = new Intent();
					intent.putExtra("cityname", name);
					intent.putExtra("CITYBEAN", cityBean);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}else if (postion == 1) {
				cityBean.setCity(name);
				city.setText(city.getText() + name);
				List<String> qu = getAreas(name);
				if (qu.size() > 0) {
					mAdapter.upDataList(qu);
				}else {
					Intent intent = new Intent();
					intent.putExtra("cityname", city.getText().toString());
					intent.putExtra("CITYBEAN", cityBean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}else if (postion == 2) {
				cityBean.setArea(name);
				city.setText(city.getText() + name);
				Intent intent = new Intent();
				intent.putExtra("cityname", city.getText().toString());
				intent.putExtra("CITYBEAN", cityBean);
				setResult(RESULT_OK, intent);
				finish();
			}
			postion = postion + 1;
		}
	}

}
