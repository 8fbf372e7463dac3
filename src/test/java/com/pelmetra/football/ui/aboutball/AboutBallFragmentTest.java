/*
 * Exercises the games tab that MainActivity opens first: paging by pulling up and down, sorting by
 * start time, and filtering by game size, by team or individual, and by district chosen in
 * CityActivity. setUp waits until the first page of ten games is on screen, and each step then
 * waits for the list to reach a state where every game fits the filters applied so far. The
 * filters combine: the size filter stays on while the kind filter changes, and choosing the first
 * option of a filter clears it. A second test follows a league banner to its news list and from a
 * news row to its page.
 */
package com.pelmetra.football.ui.aboutball;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignNewBean;
import com.pelmetra.football.ui.CityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The games tab: nearby games from the backend, paged, and each filter reloading the list with it
 * applied; the league news banners.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutBallFragmentTest {

	private MainActivity main;
	private AboutBallFragment tab;
	private PullToRefreshListView ptr;
	private ListView list;

	@Before
	public void setUp() {
		TestApp.device();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> main.findViewById(R.id.ptrlv_data) != null);
		// The tab's fragment sits in the host's tab content container, which is where its refresh
		// callbacks are called on directly below.
		tab = (AboutBallFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		ptr = (PullToRefreshListView) main.findViewById(R.id.ptrlv_data);
		list = ptr.getRefreshableView();
		// Ten games is a full first page. The paging checks below compare against this count.
		assertTrue(waitUntil(() -> games().size() == 10));
	}

	private List<CampaignBean> games() {
		return rows(list, CampaignBean.class);
	}

	/** Waits for the list to settle on games that all match. */
	private boolean showsOnly(java.util.function.Predicate<CampaignBean> match) {
		// The isEmpty check matters because allMatch is true on an empty list. Without it, a list
		// cleared while a reload is pending would pass any filter.
		return waitUntil(() -> !games().isEmpty() && games().stream().allMatch(match));
	}

	@Test
	public void pagesAndFilters() throws Exception {
		tab.onPullUpToRefresh(ptr);
		assertTrue("pull up adds the next page", waitUntil(() -> games().size() > 10));
		tab.onPullDownToRefresh(ptr);
		assertTrue("pull down starts again", waitUntil(() -> games().size() == 10));

		main.findViewById(R.id.layout_time).performClick();
		// Sorted means each start time compares no greater than the next, with a full page still
		// loaded, so a half-filled list during reload is not accepted.
		assertTrue("time order", waitUntil(() -> {
			List<CampaignBean> games = games();
			for (int i = 1; i < games.size(); i++) {
				if (games.get(i - 1).getStartTime().compareTo(games.get(i).getStartTime()) > 0) {
					return false;
				}
			}
			return games.size() == 10;
		}));

		main.findViewById(R.id.layout_balltype).performClick();
		TestApp.pick(1);
		assertTrue("5-a-side only", showsOnly(g -> g.getPersons() == 5));

		main.findViewById(R.id.layout_all).performClick();
		TestApp.pick(2);
		// The predicate still requires 5-a-side because the size filter chosen earlier stays
		// applied when the kind filter changes.
		assertTrue("team games only", showsOnly(g -> g.getType().equals("team") && g.getPersons() == 5));
		main.findViewById(R.id.layout_all).performClick();
		TestApp.pick(1);
		assertTrue("individual games only", showsOnly(g -> g.getType().equals("user") && g.getPersons() == 5));
		main.findViewById(R.id.layout_balltype).performClick();
		TestApp.pick(0);
		// Option 0 removes the size filter, so 11-a-side games must come back among the rows.
		assertTrue(waitUntil(() -> games().stream().anyMatch(g -> g.getPersons() == 11)));

		main.findViewById(R.id.layout_nearby).performClick();
		Intent picker = next(main);
		assertEquals(CityActivity.class.getName(), picker.getComponent().getClassName());
		CityActivity districts = (CityActivity) TestApp.follow(picker);
		ListView list = (ListView) districts.findViewById(R.id.lv_city);
		assertEquals("南山区", list.getItemAtPosition(2));
		list.performItemClick(null, 2, 0);
		// The district screen's result is handed to the tab by hand, taken from what CityActivity
		// set when it finished. Robolectric does not pass results between activities on its own.
		shadowOf(main).receiveResult(picker, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
		assertTrue("Nanshan only", showsOnly(g -> g.getFieldManager().getName().equals("南山文体中心球场")));
		assertEquals("南山区", TestApp.text(main, R.id.tv_neaby));
		// A result naming 所有 is sent directly to clear the district filter, and the label must
		// return to 附近.
		shadowOf(main).receiveResult(picker, MainActivity.RESULT_OK, new Intent().putExtra("cityname", "所有"));
		assertTrue("所有 clears it", waitUntil(() -> games().stream().anyMatch(g -> g.getPersons() == 11)));
		assertEquals("附近", TestApp.text(main, R.id.tv_neaby));
		assertTrue("a failed load ends the refresh", TestApp.failedLoadEnds(ptr, () -> tab.onPullDownToRefresh(ptr)));
	}

	@Test
	public void leagueNews() throws Exception {
		main.findViewById(R.id.iv_matches02).performClick();
		MatchesActivityActivity matches = (MatchesActivityActivity) TestApp.follow(next(main));
		ListView news = TestApp.list(matches, R.id.ptrlv_data);
		List<CampaignNewBean> rows = rows(news, CampaignNewBean.class);
		assertEquals(2, rows.size());
		// Position 2 opens the second news row, as the url check against rows.get(1) shows. The
		// list holds one item ahead of its rows.
		news.performItemClick(null, 2, 0);
		Intent page = next(matches);
		assertEquals(CampaginNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(rows.get(1).getUrl(), page.getBundleExtra("bundle").getString("url"));
	}
}
