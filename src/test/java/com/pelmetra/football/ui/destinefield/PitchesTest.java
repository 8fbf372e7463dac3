/*
 * Exercises the pitch tab of the main screen for a device with no login. The venue list loads for
 * the device's city, then each filter (price order, pitch size, district, city) reloads it, and
 * the test waits for the expected venue names. It ends in venue search, whose list replaces the
 * shared list field so that venues() reads the search results. Pickers and city screens are never
 * run; the test plays their answers itself through receiveResult.
 */
package com.pelmetra.football.ui.destinefield;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.CityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The pitch tab: venues with their filters, the city list, and the venue search.
 */
@RunWith(RobolectricTestRunner.class)
public class PitchesTest {

	/**
	 * The list venues() reads. It points at the pitch tab's list first and at the search screen's
	 * list later, so the order of those assignments matters.
	 */
	private ListView list;

	/**
	 * Names of the venue beans now in the adapter, in display order, so that a filter's result can
	 * be checked as a whole list.
	 */
	private List<String> venues() {
		return rows(list, BallManageBean.class).stream().map(BallManageBean::getName).collect(Collectors.toList());
	}

	@Test
	public void listFilterAndSearch() throws Exception {
		TestApp.device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_destinefield).performClick();
		// tv_counrt exists only once the pitch tab has been built, so its presence marks the tab
		// as ready.
		assertTrue(waitUntil(() -> main.findViewById(R.id.tv_counrt) != null));
		list = TestApp.list(main, R.id.ptrlv_data);
		assertEquals("the device's city", "深圳市", text(main, R.id.tv_city));
		assertTrue(waitUntil(() -> venues().size() == 3));
		// Position 1 holds the first venue, and its row is checked for the price, address and
		// distance text as the row formats them.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("福田体育公园球场", text(row, R.id.tv_name));
		assertEquals("￥300.0元起", text(row, R.id.tv_prices));
		assertEquals("深圳市福田区福强路3030号", text(row, R.id.tv_address));
		assertEquals("2公里", text(row, R.id.tv_distance));

		// Tapping price reorders the list; the check pins only the first and last places.
		main.findViewById(R.id.layout_price).performClick();
		assertTrue("price order", waitUntil(() -> venues().get(2).equals("罗湖足球场") && venues().get(0).equals("福田体育公园球场")));
		// In the size picker, option 2 keeps only the 8-a-side venue and option 0 brings back all
		// three.
		main.findViewById(R.id.layout_balltype).performClick();
		TestApp.pick(2);
		assertTrue("8-a-side", waitUntil(() -> venues().equals(List.of("南山文体中心球场"))));
		main.findViewById(R.id.layout_balltype).performClick();
		TestApp.pick(0);
		assertTrue(waitUntil(() -> venues().size() == 3));

		// The district screen is never run: its answers are sent straight back with receiveResult,
		// each time with the same request intent.
		main.findViewById(R.id.layout_nearby).performClick();
		Intent districts = next(main);
		assertEquals(CityActivity.class.getName(), districts.getComponent().getClassName());
		shadowOf(main).receiveResult(districts, MainActivity.RESULT_OK, new Intent().putExtra("cityname", "罗湖区"));
		assertTrue("district", waitUntil(() -> venues().equals(List.of("罗湖足球场"))));
		// The value 所有 clears the district filter and sets the label back to 附近.
		shadowOf(main).receiveResult(districts, MainActivity.RESULT_OK, new Intent().putExtra("cityname", "所有"));
		assertTrue("所有 clears it", waitUntil(() -> venues().size() == 3));
		assertEquals("附近", text(main, R.id.tv_counrt));

		// A district is set again before the city changes, so the city change is checked with a
		// district filter already in place.
		shadowOf(main).receiveResult(districts, MainActivity.RESULT_OK, new Intent().putExtra("cityname", "罗湖区"));
		assertTrue(waitUntil(() -> venues().equals(List.of("罗湖足球场"))));
		main.findViewById(R.id.tv_city).performClick();
		Intent cities = next(main);
		CityListActivity cityList = (CityListActivity) TestApp.follow(cities);
		ListView cityRows = (ListView) cityList.findViewById(R.id.lv_city);
		// The city list is grouped by sort letter into exactly B, G and S, and position 1 picks
		// 广州市.
		assertEquals(List.of("B", "G", "S"), rows(cityRows, CityBean.class).stream().map(CityBean::getSortLetters).collect(Collectors.toList()));
		cityRows.performItemClick(null, 1, 0);
		shadowOf(main).receiveResult(cities, MainActivity.RESULT_OK, shadowOf(cityList).getResultIntent());
		assertEquals("广州市", text(main, R.id.tv_city));
		assertTrue("the city's venues", waitUntil(() -> venues().equals(List.of("天河体育中心球场"))));

		// Search starts unfiltered with four venues across the cities. The keyword is submitted
		// with an Enter key-up event rather than a button.
		main.findViewById(R.id.iv_search).performClick();
		SearchSiteActivity search = (SearchSiteActivity) TestApp.follow(next(main));
		list = TestApp.list(search, R.id.lv_data);
		assertTrue(waitUntil(() -> venues().size() == 4));
		EditText keyword = (EditText) search.findViewById(R.id.et_keyworks);
		keyword.setText("罗湖");
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue("search by keyword", waitUntil(() -> venues().equals(List.of("罗湖足球场"))));
		list.performItemClick(null, 1, 0);
		Intent venue = next(search);
		assertEquals(com.pelmetra.football.ui.aboutball.SelectBallSiteActivity.class.getName(), venue.getComponent().getClassName());
		// A search result opens the venue page with type 1 in its bundle.
		assertEquals(1, venue.getBundleExtra("bundle").getInt("type"));
	}
}
