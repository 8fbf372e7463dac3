/*
 * Read-only screen that prints a chat location message's place name, latitude and longitude in one
 * text view.
 */
package com.pelmetra.football.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;

import io.rong.message.LocationMessage;

/**
 * 位置: the place in the "location" extra, by its name and coordinates.
 */
public class GaoDeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaode);
		setTitle("位置");
		layout_right.setVisibility(View.GONE);
		// LocationMessage is Parcelable and read back with getParcelableExtra; with no extra the
		// text view keeps whatever the layout sets.
		LocationMessage location = getIntent().getParcelableExtra("location");
		TextView tv_location = (TextView) findViewById(R.id.tv_location);
		if (location != null) {
			// The place name and its line break are added only when non-empty, e.g. an empty name
			// gives just the two coordinate lines.
			tv_location.setText((TextUtils.isEmpty(location.getPoi()) ? "" : location.getPoi() + "\n")
					+ "纬度：" + location.getLat() + "\n经度：" + location.getLng());
		}
	}
}
