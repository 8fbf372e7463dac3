/*
 * Searches for players from MainActivity's search control and then works with a player's detail
 * screen. The search is driven three ways, by the clear control, the search button and the Enter
 * key, and each must put the expected name first. A failed search must still end the refresh. On
 * the player's page the test checks the profile and games record, following and unfollowing as
 * reflected in the server's fans list, starting a chat, and the links to the following and fans
 * lists.
 */
package com.pelmetra.football.ui.aboutball;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.ui.personal.MyAttentionActivity;
import com.pelmetra.football.ui.personal.MyFousActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Finding players from the games tab, and a player's page: profile, games, following, chat, lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	/**
	 * Reads user 3's fans from the API and checks the name appears in their JSON text.
	 */
	private static boolean fanOf3(String name) {
		return ((JSONObject) api("/Index/getUserInfo", "id", "3")).getJSONArray("fans").toJSONString().contains(name);
	}

	@Test
	public void searchFollowAndChat() throws Exception {
		TestApp.login("13800000007");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_search).performClick();
		SearchPlayersActivity search = (SearchPlayersActivity) TestApp.follow(next(main));
		PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.lv_data);
		ListView list = ptr.getRefreshableView();
		// With no keyword the search lists everyone, at least seven seeded users.
		assertTrue("everyone first", waitUntil(() -> rows(list, UserBean.class).size() >= 7));

		EditText keyword = (EditText) search.findViewById(R.id.et_keyworks);
		keyword.setText("张");
		// Clicking the clear control starts a search with the keyword typed just before, as the
		// assertion shows.
		search.findViewById(R.id.ib_clear).performClick();
		assertTrue("the search control searches", waitUntil(() -> rows(list, UserBean.class).get(0).getName().equals("张伟")));
		keyword.setText("李");
		search.findViewById(R.id.ib_search).performClick();
		assertTrue("so does the search button", waitUntil(() -> rows(list, UserBean.class).get(0).getName().equals("李强")));
		keyword.setText("王");
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue("so does Enter", waitUntil(() -> rows(list, UserBean.class).get(0).getName().equals("王磊")));
		TestApp.settle();
		// settle lets any second search finish first. Exactly one row then shows that Enter's down
		// and up events searched only once.
		assertEquals("once a press", 1, rows(list, UserBean.class).size());
		assertTrue("a failed search ends the refresh", TestApp.failedLoadEnds(ptr, () -> search.onPullDownToRefresh(ptr)));

		// Position 1 is the first result, 王磊, the only match for 王.
		list.performItemClick(null, 1, 0);
		PlayersDetailActivity player = (PlayersDetailActivity) TestApp.follow(next(search));
		assertTrue(waitUntil(() -> "王磊".equals(text(player, R.id.tv_name))));
		assertEquals("后卫", text(player, R.id.tv_role));
		assertTrue("games timeline", ((ListView) player.findViewById(R.id.listview_record)).getAdapter().getCount() > 0);

		assertEquals("关注", text(player, R.id.tv_attention));
		player.findViewById(R.id.tv_attention).performClick();
		assertTrue(waitUntil(() -> "取消关注".equals(text(player, R.id.tv_attention))));
		// Following from the logged-in user's session must add that user to user 3's fans on the
		// server.
		assertTrue("following reaches the server", fanOf3("周杰"));
		player.findViewById(R.id.tv_attention).performClick();
		assertTrue(waitUntil(() -> "关注".equals(text(player, R.id.tv_attention))));
		assertTrue("and so does unfollowing", !fanOf3("周杰"));

		player.findViewById(R.id.tv_whisper).performClick();
		Conversation chat = RongIM.getInstance().getRongIMClient().getConversationList().get(0);
		// The chat target is the id of the player being viewed, 3.
		assertEquals("3", chat.getTargetId());

		player.findViewById(R.id.layout_attentioned).performClick();
		assertEquals(MyAttentionActivity.class.getName(), next(player).getComponent().getClassName());
		player.findViewById(R.id.layout_fans).performClick();
		assertEquals(MyFousActivity.class.getName(), next(player).getComponent().getClassName());
	}
}
