/*
 * Robolectric tests that drive the teams tab of MainActivity and the create, detail, search and
 * add-team screens, checking the toasts, views and started intents. teamsTab builds a fresh
 * MainActivity on the teams tab; each test first sets the session through TestApp.device, login or
 * logout. Each screen reached through an intent is opened with TestApp.follow, and screen results
 * are handed back by hand with receiveResult. The create test then reads /User/info to check what
 * the server stored.
 */
package com.pelmetra.football.ui.team;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.toast;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.aboutball.SelectHomeCourtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The teams tab, creating and dissolving a team, searching teams, and the screen that joins one.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

	/**
	 * Every call builds a new MainActivity through setup, switches to the teams tab and returns
	 * only once mgv_team exists, so callers can look up the tab's views.
	 */
	private static ActivityController<MainActivity> teamsTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rb_team).performClick();
		waitUntil(() -> controller.get().findViewById(R.id.mgv_team) != null);
		return controller;
	}

	@Test
	public void tabShowsMyTeamJoinedAndNearby() {
		TestApp.device();
		// The logged-out case runs first, on its own MainActivity, before the login below.
		TestApp.logout();
		MainActivity main = teamsTab().get();
		main.findViewById(R.id.btn_add).performClick();
		// With no session, the add button leads to the login screen rather than to team creation.
		assertEquals("logged out", LoginActivity.class.getName(), next(main).getComponent().getClassName());

		// From here on, this account must own 深圳猛虎 in 福田区 and belong to exactly one joined team.
		TestApp.login("13800000002");
		main = teamsTab().get();
		// main is reassigned above, so lambdas can't capture it; tab is an effectively final copy
		// for the waitUntil below.
		MainActivity tab = main;
		GridView nearby = (GridView) main.findViewById(R.id.mgv_team);
		// Both conditions are waited on together: the my-team panel and at least three nearby
		// teams may load separately.
		assertTrue(waitUntil(() -> tab.findViewById(R.id.layout_myteam).getVisibility() == View.VISIBLE && nearby.getCount() >= 3));
		assertEquals("深圳猛虎", text(main, R.id.tv_name));
		assertTrue(text(main, R.id.tv_number).endsWith("人"));
		assertEquals("福田区", text(main, R.id.tv_address));
		// The add button is hidden once the user has a team.
		assertEquals(View.GONE, main.findViewById(R.id.btn_add).getVisibility());
		GridView joined = (GridView) main.findViewById(R.id.mgv_my_jointeams);
		assertTrue(waitUntil(() -> joined.getCount() == 1));

		main.findViewById(R.id.layout_myteam).performClick();
		assertEquals(TeamDetailActivity.class.getName(), next(main).getComponent().getClassName());
		joined.performItemClick(null, 0, 0);
		assertEquals(TeamDetailActivity.class.getName(), next(main).getComponent().getClassName());
		nearby.performItemClick(null, 1, 0);
		assertEquals(TeamDetailActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.layout_right).performClick();
		assertEquals(SearchTeamActivity.class.getName(), next(main).getComponent().getClassName());
		// The fragment is found in the tab host's content container, where FragmentTabHost adds it
		// under that id.
		TeamFragment fragment = (TeamFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.ptrsw_scroll);
		// onPullDownToRefresh is called directly with a null view.
		assertTrue("a failed load ends the refresh", TestApp.failedLoadEnds(pull, () -> fragment.onPullDownToRefresh(null)));
	}

	@Test
	public void createThenDissolve() throws Exception {
		// This account must start with no team, or the add button never shows.
		TestApp.login("13800000009");
		ActivityController<MainActivity> controller = teamsTab();
		MainActivity main = controller.get();
		assertTrue(waitUntil(() -> main.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE));
		main.findViewById(R.id.btn_add).performClick();
		CreateTeamActivity create = (CreateTeamActivity) TestApp.follow(next(main));

		create.findViewById(R.id.layout_right).performClick();
		// Checks run logo first: with nothing filled in, only the logo message appears.
		assertEquals("请上传球队logo", toast());
		create.findViewById(R.id.iv_photo).performClick();
		TestApp.sheet(1);
		Intent gallery = next(create);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Bitmap picked = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The picked image comes back as a Bitmap under the "data" extra.
		shadowOf(create).receiveResult(gallery, CreateTeamActivity.RESULT_OK, new Intent().putExtra("data", picked));
		// After a pick the tag holds a file path, which the next line reads.
		assertNotEquals("the gallery gives a logo", "1", create.findViewById(R.id.iv_photo).getTag());
		File logo = new File(create.findViewById(R.id.iv_photo).getTag().toString());
		long size = logo.length();
		create.findViewById(R.id.iv_photo).performClick();
		TestApp.sheet(1);
		shadowOf(create).receiveResult(next(create), CreateTeamActivity.RESULT_OK, new Intent().putExtra("data", picked));
		// Picking the same 20×20 bitmap again leaves the first file with the same length.
		assertEquals("a second pick replaces the first", size, logo.length());
		create.findViewById(R.id.iv_photo).performClick();
		TestApp.sheet(0);
		TestApp.answer(create, next(create));
		// The camera path gives a .jpeg file path as the tag.
		assertTrue("so does the camera", create.findViewById(R.id.iv_photo).getTag().toString().endsWith(".jpeg"));

		create.findViewById(R.id.layout_right).performClick();
		// With a logo set, the name is checked next.
		assertEquals("请输入球队名称", toast());
		((EditText) create.findViewById(R.id.et_teamname)).setText("南山猎豹");
		((EditText) create.findViewById(R.id.et_phone)).setText("13800000009");
		((EditText) create.findViewById(R.id.et_sign)).setText("快");
		create.findViewById(R.id.layout_right).performClick();
		// Name, phone and signature pass; the address is checked after them.
		assertEquals("请输入所在地", toast());

		create.findViewById(R.id.tv_address).performClick();
		Intent region = next(create);
		assertEquals(CityActivity.class.getName(), region.getComponent().getClassName());
		CityBean city = new CityBean();
		city.setCity("深圳市");
		city.setArea("南山区");
		shadowOf(create).receiveResult(region, CreateTeamActivity.RESULT_OK, new Intent().putExtra("CITYBEAN", city));
		// The label joins city then area: "深圳市" + "南山区" gives "深圳市南山区".
		assertEquals("深圳市南山区", text(create, R.id.tv_address));
		create.findViewById(R.id.btn_select).performClick();
		SelectHomeCourtActivity courts = (SelectHomeCourtActivity) TestApp.follow(next(create));
		ListView list = TestApp.list(courts, R.id.ptrlv_data);
		assertTrue(waitUntil(() -> rows(list, BallManageBean.class).size() == 3));
		// The list's positions run one ahead of the court rows, so court index 1 is clicked at row
		// 2.
		int row = 1 + rows(list, BallManageBean.class).stream().map(BallManageBean::getName).collect(java.util.stream.Collectors.toList()).indexOf("南山文体中心球场");
		list.performItemClick(null, row, 0);
		// The result is handed to create by hand, using the intent that started courts.
		shadowOf(create).receiveResult(courts.getIntent(), CreateTeamActivity.RESULT_OK, shadowOf(courts).getResultIntent());
		assertEquals("南山文体中心球场", text(create, R.id.btn_select));

		create.findViewById(R.id.layout_right).performClick();
		// A successful create closes the screen.
		assertTrue(waitUntil(create::isFinishing));
		assertEquals("球队创建成功", toast());
		JSONObject team = ((JSONObject) api("/User/info")).getJSONObject("team");
		assertEquals("南山猎豹", team.getString("name"));
		// The server records the logged-in account as manager.
		assertEquals(9, team.getIntValue("manager"));
		assertEquals("南山文体中心球场", team.getJSONObject("MainField").getString("name"));
		// The logo was uploaded, so headImg points at the image host, not a local path.
		assertTrue(team.getString("headImg").startsWith("http://images.cdn.example/"));

		// The pause and resume makes the tab reload and show the new team.
		controller.pause().resume();
		assertTrue("the tab shows it as mine", waitUntil(() -> "南山猎豹".equals(text(main, R.id.tv_name))
				&& main.findViewById(R.id.layout_myteam).getVisibility() == View.VISIBLE));

		main.findViewById(R.id.layout_myteam).performClick();
		TeamDetailActivity detail = (TeamDetailActivity) TestApp.follow(next(main));
		assertTrue(waitUntil(() -> "南山猎豹".equals(text(detail, R.id.tv_name))));
		detail.findViewById(R.id.layout_right_two_menu).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(waitUntil(detail::isFinishing));
		// Once dissolved, /User/info has no team entry.
		assertTrue("dissolved", ((JSONObject) api("/User/info")).get("team") == null);
		controller.pause().resume();
		assertTrue("no team any more", waitUntil(() -> main.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.layout_myteam).getVisibility() == View.GONE));
	}

	@Test
	public void searchTeams() {
		TestApp.device();
		SearchTeamActivity search = TestApp.open(SearchTeamActivity.class, null);
		ListView list = TestApp.list(search, R.id.lv_data);
		// At least four teams load before any keyword is applied.
		assertTrue(waitUntil(() -> rows(list, TeamBean.class).size() >= 4));
		EditText keyword = (EditText) search.findViewById(R.id.et_keyworks);
		keyword.setText("猛虎");
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Enter is sent as both a down and an up event.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue("Enter searches", waitUntil(() -> rows(list, TeamBean.class).size() == 1));
		TestApp.settle();
		// After settling there is still one row, so the press searched once, not once per key
		// event.
		assertEquals("once a press", 1, rows(list, TeamBean.class).size());
		keyword.setText("雄鹰");
		// The search also runs from ib_clear, which searches 雄鹰 here.
		search.findViewById(R.id.ib_clear).performClick();
		assertTrue("so does the search control", waitUntil(() -> rows(list, TeamBean.class).get(0).getName().equals("南山雄鹰")));
		keyword.setText("福田");
		search.findViewById(R.id.ib_search).performClick();
		assertTrue("and the search button", waitUntil(() -> rows(list, TeamBean.class).get(0).getName().equals("福田联队")));
		// Position 1 is the first team row, under the same one-row offset.
		list.performItemClick(null, 1, 0);
		assertEquals(TeamDetailActivity.class.getName(), next(search).getComponent().getClassName());
	}

	@Test
	public void addTeamScreen() {
		TestApp.login("13800000002");
		AddTeamActivity add = TestApp.open(AddTeamActivity.class, null);
		GridView teams = (GridView) add.findViewById(R.id.gv_team);
		assertTrue(waitUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() >= 4));
		add.findViewById(R.id.layout_right).performClick();
		// This account already has a team, so joining answers with the already-joined message.
		assertTrue("joinTeam answers", waitUntil(() -> "已经加入了球队".equals(toast())));
	}
}
