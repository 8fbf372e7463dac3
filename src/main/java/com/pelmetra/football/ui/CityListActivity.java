/*
 * City picker started for a result: it fills a grouped list from AddressDB once in onCreate and,
 * on a tap, puts that row's CityBean in the result Intent and closes.
 */
package com.pelmetra.football.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetra.football.R;
import com.pelmetra.football.adapter.CityGroupAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.db.dao.AddressDB;

/**
 * 选择城市: every city of the city database, grouped by letter; a tap returns it as CITYBEAN.
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		setTitle("选择城市");
		// This screen hides the title bar's right action and the layout's tv_city view.
		layout_right.setVisibility(View.GONE);
		findViewById(R.id.tv_city).setVisibility(View.GONE);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(new CityGroupAdapter(this, AddressDB.getInstance(this).getCities()));
		lv_city.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The cast relies on CityGroupAdapter returning a CityBean from getItem; CityBean being
		// Serializable lets putExtra carry it back to the caller.
		intent.putExtra("CITYBEAN", (CityBean) lv_city.getItemAtPosition(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
