/*
 * Walks through creating a game from MainActivity's add button. Logged out, the button leads to
 * login. Logged in, it leads to choosing the game kind, then a venue in SelectArenaActivity, then
 * a slot in SelectBallSiteActivity. On the venue screen the price sort, the size filter and the
 * district filter are each checked against three seeded venues, and the favourites control is
 * checked by the intent it builds. Picking a slot finishes the slot screen and opens the new
 * game's detail. The game must then show in the API's game search and in the user's own games
 * list.
 */
package com.pelmetra.football.ui.aboutball;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.personal.MyBallGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starting a game: the kind, a venue found with the venue filters, a free slot; the game is then
 * the user's, and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGameTest {

	@Test
	public void createAGame() throws Exception {
		TestApp.device();
		TestApp.logout();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_add).performClick();
		assertEquals("logged out", LoginActivity.class.getName(), next(main).getComponent().getClassName());

		TestApp.login("13800000005");
		main.findViewById(R.id.iv_add).performClick();
		// This user has no team, so only the individual game button is usable.
		SendBallGameActivity kind = (SendBallGameActivity) TestApp.follow(next(main));
		assertFalse("no team, no team game", kind.findViewById(R.id.btn_taiozhan).isEnabled());
		kind.findViewById(R.id.btn_sanhu).performClick();
		SelectArenaActivity arenas = (SelectArenaActivity) TestApp.follow(next(kind));
		ListView list = TestApp.list(arenas, R.id.ptr_listview);
		// Three venues is the unfiltered count, and the filters below are measured against it.
		assertTrue(waitUntil(() -> rows(list, BallManageBean.class).size() == 3));

		arenas.findViewById(R.id.layout_price).performClick();
		// Only the first and last rows are checked, 300 and 900, which puts the cheapest first and
		// the dearest last.
		assertTrue("cheapest first", waitUntil(() -> rows(list, BallManageBean.class).get(0).getPrice() == 300
				&& rows(list, BallManageBean.class).get(2).getPrice() == 900));
		arenas.findViewById(R.id.layout_balltype).performClick();
		TestApp.pick(3);
		assertTrue("11-a-side", waitUntil(() -> rows(list, BallManageBean.class).size() == 1));
		arenas.findViewById(R.id.layout_balltype).performClick();
		// Option 0 clears the size filter, and all three venues must come back before the district
		// filter is tried.
		TestApp.pick(0);
		assertTrue(waitUntil(() -> rows(list, BallManageBean.class).size() == 3));
		arenas.findViewById(R.id.layout_distance).performClick();
		// The result is delivered by hand, as if the district picker had returned 福田区, which
		// leaves one venue.
		shadowOf(arenas).receiveResult(next(arenas), SelectArenaActivity.RESULT_OK, new Intent().putExtra("cityname", "福田区"));
		assertTrue("Futian", waitUntil(() -> rows(list, BallManageBean.class).size() == 1));

		arenas.findViewById(R.id.layout_collect).performClick();
		Intent favourites = next(arenas);
		assertEquals(ArenaActivity.class.getName(), favourites.getComponent().getClassName());
		// The favourites screen is only checked by its intent, which has to carry the individual
		// game kind.
		assertEquals("user", favourites.getBundleExtra("bundle").getString("gameType"));

		// Position 1 is the first venue row, which after the district filter is the only Futian
		// venue.
		list.performItemClick(null, 1, 0);
		SelectBallSiteActivity site = (SelectBallSiteActivity) TestApp.follow(next(arenas));
		ListView slots = TestApp.slots(site, 2);
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.rb_select).performClick();
		// Selecting a slot creates the game and closes the slot screen. The detail intent is read
		// only after that.
		assertTrue(waitUntil(site::isFinishing));
		Intent detail = next(site);
		assertEquals(YueBallBallGameDetailActivity.class.getName(), detail.getComponent().getClassName());
		CampaignBean game = (CampaignBean) detail.getBundleExtra("bundle").getSerializable("campaignBean");
		// The creator is the first player of the new game.
		assertEquals("陈晨", game.getPlayers().get(0).getName());

		String listed = ((JSONObject) api("/Index/searchCampaign", "gameType", "user", "district", "福田区")).getString("datalist");
		// The game's id must be among the individual Futian games the server returns. This shows
		// the game is listed for others too.
		assertTrue("in the games list", JSON.parseArray(listed, CampaignBean.class).stream().anyMatch(g -> g.getId() == game.getId()));
		MyBallGameActivity mine = TestApp.open(MyBallGameActivity.class, null);
		ListView myGames = TestApp.list(mine, R.id.ptr_listview);
		assertTrue("in my games", waitUntil(() -> rows(myGames, CampaignBean.class).stream().anyMatch(g -> g.getId() == game.getId())));
	}
}
