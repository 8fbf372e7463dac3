/*
 * Checks the lists reached from the Me tab for a logged-in user: games split into individual and
 * team tabs, collected venues and teams, the people followed, and the fans. Each list is opened
 * through fromMeTab, which builds a new MainActivity and clicks an entry, and then the test waits
 * on the adapter's beans. A row click is checked only by the class of the activity it starts, and
 * follow state is checked both on screen and in the follows of /User/info.
 */
package com.pelmetra.football.ui.personal;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
import com.pelmetra.football.ui.aboutball.YueBallBallGameDetailActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/**
 * The Me tab's lists: my games, my collection, the people I follow and my fans.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {


	/**
	 * Builds a fresh main screen, switches to the Me tab, and waits until the entry exists and
	 * layout_login is shown, so the click is not made before the tab has loaded. Returns the
	 * activity that the entry starts.
	 */
	private static Activity fromMeTab(int entry) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_index).performClick();
		assertTrue(waitUntil(() -> main.findViewById(entry) != null && main.findViewById(R.id.layout_login).isShown()));
		main.findViewById(entry).performClick();
		return TestApp.follow(next(main));
	}

	@Test
	public void myGames() throws Exception {
		TestApp.login("13800000001");
		MyBallGameActivity games = (MyBallGameActivity) fromMeTab(R.id.layout_ballgame);
		// The first tab must list at least two games, all of type user. The rb_players tab
		// switches the same list to games of type team only.
		assertTrue("individual games", waitUntil(() -> rows(TestApp.list(games, R.id.ptr_listview), CampaignBean.class).size() >= 2
				&& rows(TestApp.list(games, R.id.ptr_listview), CampaignBean.class).stream().allMatch(g -> g.getType().equals("user"))));
		// Position 1 is the first game row, and clicking it opens the game detail page.
		TestApp.list(games, R.id.ptr_listview).performItemClick(null, 1, 0);
		assertEquals(YueBallBallGameDetailActivity.class.getName(), next(games).getComponent().getClassName());

		games.findViewById(R.id.rb_players).performClick();
		assertTrue("team games", waitUntil(() -> !rows(TestApp.list(games, R.id.ptr_listview), CampaignBean.class).isEmpty()
				&& rows(TestApp.list(games, R.id.ptr_listview), CampaignBean.class).stream().allMatch(g -> g.getType().equals("team"))));
	}

	@Test
	public void myCollection() throws Exception {
		TestApp.login("13800000001");
		MyCollectionActivity collection = (MyCollectionActivity) fromMeTab(R.id.layout_collection);
		ListView list = TestApp.list(collection, R.id.ptrlv_collection);
		assertTrue(waitUntil(() -> rows(list, BallManageBean.class).stream().map(BallManageBean::getName)
				.collect(Collectors.toList()).contains("福田体育公园球场")));
		list.performItemClick(null, 1, 0);
		assertEquals(SelectBallSiteActivity.class.getName(), next(collection).getComponent().getClassName());
		// The team tab refills the same ListView with team beans, and it is read straight after
		// the click.
		collection.findViewById(R.id.rb_team).performClick();
		assertEquals("南山雄鹰", rows(list, TeamBean.class).get(0).getName());
		list.performItemClick(null, 1, 0);
		assertEquals(TeamDetailActivity.class.getName(), next(collection).getComponent().getClassName());
	}

	@Test
	public void followingAndFans() throws Exception {
		TestApp.login("13800000001");
		MyAttentionActivity following = (MyAttentionActivity) fromMeTab(R.id.layout_attention);
		ListView list = TestApp.list(following, R.id.ptrlv_data);
		// Exactly two followed users. Row 1 is the first, and its name is kept so it can be looked
		// up in the server's follows.
		assertTrue(waitUntil(() -> rows(list, UserBean.class).size() == 2));
		View first = list.getAdapter().getView(1, null, list);
		String name = text(first, R.id.tv_name);
		assertEquals("已关注", text(first, R.id.btn_attention));
		// One tap unfollows, and the button must turn to 未关注. The server's follows, turned into
		// text with fastjson, must then no longer contain the name; a tap on a freshly built row
		// view follows again.
		first.findViewById(R.id.btn_attention).performClick();
		assertTrue(waitUntil(() -> "未关注".equals(text(list.getAdapter().getView(1, null, list), R.id.btn_attention))));
		assertTrue("unfollowed on the server", !JSON.toJSONString(((JSONObject) api("/User/info")).get("follows")).contains(name));
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_attention).performClick();
		assertTrue(waitUntil(() -> "已关注".equals(text(list.getAdapter().getView(1, null, list), R.id.btn_attention))));
		assertTrue("followed again", JSON.toJSONString(((JSONObject) api("/User/info")).get("follows")).contains(name));
		// Row clicks open the player detail page.
		list.performItemClick(null, 1, 0);
		assertEquals(PlayersDetailActivity.class.getName(), next(following).getComponent().getClassName());
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) following.findViewById(R.id.ptrlv_data);
		assertTrue("a failed load ends the refresh", TestApp.failedLoadEnds(pull, () -> following.onPullDownToRefresh(null)));

		// Fans are reached through a second, freshly built main screen, and their list is awaited
		// until a known fan's name appears.
		MyFousActivity fans = (MyFousActivity) fromMeTab(R.id.layout_fans);
		ListView fanList = TestApp.list(fans, R.id.ptrlv_data);
		assertTrue("my fans", waitUntil(() -> rows(fanList, UserBean.class).stream().anyMatch(u -> u.getName().equals("李强"))));
		fanList.performItemClick(null, 1, 0);
		assertEquals(PlayersDetailActivity.class.getName(), next(fans).getComponent().getClassName());
		PullToRefreshBase<?> fanPull = (PullToRefreshBase<?>) fans.findViewById(R.id.ptrlv_data);
		assertTrue("and so does one of fans", TestApp.failedLoadEnds(fanPull, () -> fans.onPullDownToRefresh(null)));

		// Opening the follow list with the userBean of user id 2 must show that player's own list,
		// not the logged-in user's, and it holds a single name.
		Bundle player = new Bundle();
		player.putSerializable("userBean", JSON.parseObject(JSON.toJSONString(api("/Index/getUserInfo", "id", "2")), UserBean.class));
		MyAttentionActivity theirs = TestApp.open(MyAttentionActivity.class, player);
		assertTrue("a player's own list", waitUntil(() -> rows(TestApp.list(theirs, R.id.ptrlv_data), UserBean.class).stream()
				.map(UserBean::getName).collect(Collectors.toList()).equals(java.util.List.of("张伟"))));
	}
}
