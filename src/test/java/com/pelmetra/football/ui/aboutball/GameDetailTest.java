/*
 * Opens a game's detail screen for the users the backend seeds and checks what each is shown and
 * what each control starts. One test joins and quits a game. One compares what a creator, a paid
 * player, a player and a stranger are shown. One follows share, chat, call, map and team links.
 * One invites a team and a player and checks the server recorded both invites. A screen is always
 * built from the game as the API returns it, and each server-side effect is read back through the
 * API afterwards. The logged-in user changes between steps, including inside invited, so the order
 * of calls decides whose view each screen shows.
 */
package com.pelmetra.football.ui.aboutball;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignMessageBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.ui.GaoDeActivity;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;
import com.pelmetra.football.view.share.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

/**
 * A game's page, for each kind of visitor, and what its controls do.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	private static YueBallBallGameDetailActivity open(int id) {
		Bundle bundle = new Bundle();
		// The API's JSON is serialized and parsed again as a CampaignBean. The screen gets the
		// same Serializable bean under "campaignBean" that the app's own screens pass.
		bundle.putSerializable("campaignBean", JSON.parseObject(JSON.toJSONString(api("/Index/campaignInfo", "id", "" + id)), CampaignBean.class));
		YueBallBallGameDetailActivity detail = TestApp.open(YueBallBallGameDetailActivity.class, bundle);
		// The arena name is filled only once the screen has loaded the game, so the checks that
		// follow see a finished screen.
		assertTrue(waitUntil(() -> !text(detail, R.id.tv_arenaname).isEmpty()));
		return detail;
	}

	private static String started(View control) {
		control.performClick();
		// The condition is already true, so this returns at once. It only gives the wait's own
		// processing a pass before the started intent is read.
		waitUntil(() -> true);
		Intent intent = next((android.app.Activity) control.getContext());
		// Returns null when nothing started. An implicit intent is reported by its action and an
		// explicit one by its class name.
		return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	private static boolean shown(android.app.Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean players(int game, String name) {
		// The players JSON is searched as text, so a name that appears anywhere in it counts.
		return JSON.toJSONString(((JSONObject) api("/Index/campaignInfo", "id", "" + game)).get("players")).contains(name);
	}

	@Test
	public void joinAndQuit() {
		TestApp.device();
		TestApp.logout();
		YueBallBallGameDetailActivity detail = open(1);
		assertEquals("福田体育公园球场", text(detail, R.id.tv_arenaname));
		assertEquals("18:00", text(detail, R.id.tv_start_time));
		assertEquals("20:00", text(detail, R.id.tv_end_time));
		assertTrue("the countdown runs", text(detail, R.id.cv_countdownViewTest5).contains("天"));
		// Logged out, joining leads to login.
		assertEquals(LoginActivity.class.getName(), started(detail.findViewById(R.id.btn_add)));

		TestApp.login("13800000009");
		YueBallBallGameDetailActivity mine = open(1);
		mine.findViewById(R.id.btn_add).performClick();
		// The quit button appears only after the join has gone through.
		assertTrue(waitUntil(() -> shown(mine, R.id.btn_out)));
		assertTrue("joined on the server", players(1, "孙磊"));
		mine.findViewById(R.id.btn_out).performClick();
		// Quitting closes the screen, and the server is checked only after that.
		assertTrue(waitUntil(mine::isFinishing));
		assertTrue("left on the server", !players(1, "孙磊"));
	}

	/** isCreater, isExistCampaign and isPay decide the controls each visitor gets. */
	@Test
	public void controlsByRole() {
		TestApp.login("13800000010");
		YueBallBallGameDetailActivity creator = open(13);
		assertTrue("full, confirmed, unpaid: pay", shown(creator, R.id.btn_pay));
		// The label gives the field fee the creator owes for game 13.
		assertEquals("支付场地费用￥40.0元", text(creator, R.id.btn_pay));
		assertEquals(ConfirmOrderActivity.class.getName(), started(creator.findViewById(R.id.btn_pay)));

		TestApp.login("13800000009");
		YueBallBallGameDetailActivity paid = open(13);
		// A player who has paid sees no pay, quit or join control.
		assertTrue("paid: no pay", !shown(paid, R.id.btn_pay) && !shown(paid, R.id.btn_out) && !shown(paid, R.id.btn_add));

		TestApp.login("13800000001");
		YueBallBallGameDetailActivity own = open(1);
		assertTrue("the creator neither joins nor quits", !shown(own, R.id.btn_out) && !shown(own, R.id.btn_add));
		GridView grid = (GridView) own.findViewById(R.id.myg_ballgame);
		// Three cells are the game's players plus the creator's invite cell. A plain player sees
		// two, as checked below.
		assertEquals("and may invite: an add cell after the players", 3, grid.getAdapter().getCount());

		TestApp.login("13800000004");
		YueBallBallGameDetailActivity player = open(1);
		assertTrue("a player may quit", shown(player, R.id.btn_out) && !shown(player, R.id.btn_add));
		assertEquals(2, ((GridView) player.findViewById(R.id.myg_ballgame)).getAdapter().getCount());

		TestApp.login("13800000007");
		YueBallBallGameDetailActivity stranger = open(1);
		assertTrue("a stranger may join", shown(stranger, R.id.btn_add) && !shown(stranger, R.id.btn_out));
	}

	@Test
	public void shareChatCallMapAndTeams() {
		TestApp.login("13800000003");
		YueBallBallGameDetailActivity detail = open(2);
		assertTrue("team two's captain pays half", shown(detail, R.id.btn_pay));
		assertEquals("深圳猛虎", text(detail, R.id.tv_name1));
		assertEquals("南山雄鹰", text(detail, R.id.tv_name2));
		assertTrue(shown(detail, R.id.iv_pay1));

		detail.findViewById(R.id.iv_right).performClick();
		assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow));
		LinearLayout platforms = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		platforms.getChildAt(0).performClick();
		assertEquals("分享成功", TestApp.toast());

		detail.findViewById(R.id.iv_message).performClick();
		// Opening chat must start a conversation whose target names the game, campaign-2.
		assertEquals("campaign-2", io.rong.imkit.RongIM.getInstance().getRongIMClient().getConversationList().get(0).getTargetId());

		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-83000002"));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		// The dial intent is registered with the shadow package manager so that it resolves to an
		// activity when the phone icon is tapped.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
		detail.findViewById(R.id.iv_phone).performClick();
		Intent call = next(detail);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0755-83000002", call.getDataString());

		assertEquals(GaoDeActivity.class.getName(), started(detail.findViewById(R.id.iv_loaction)));
		assertEquals(TeamDetailActivity.class.getName(), started(detail.findViewById(R.id.civ_team1)));
		assertEquals(TeamDetailActivity.class.getName(), started(detail.findViewById(R.id.civ_team2)));
	}

	@Test
	public void invitePlayersAndTeams() throws Exception {
		TestApp.login("13800000003");
		YueBallBallGameDetailActivity teamGame = open(4);
		// The empty second team slot is labelled 邀请球队, and tapping it opens the team invitation
		// screen.
		assertEquals("邀请球队", text(teamGame, R.id.tv_name2));
		teamGame.findViewById(R.id.civ_team2).performClick();
		InviteTeamActivity teams = (InviteTeamActivity) TestApp.follow(next(teamGame));
		teams.findViewById(R.id.rb_players).performClick();
		assertTrue(waitUntil(() -> teams.findViewById(R.id.ptr_listview) != null && TestApp.list(teams, R.id.ptr_listview).getAdapter().getCount() > 3));
		ListView nearby = TestApp.list(teams, R.id.ptr_listview);
		// The position is one more than the team's index among the rows, because the list holds
		// one item ahead of its rows.
		int row = 1 + TestApp.rows(nearby, TeamBean.class).stream().map(TeamBean::getName).collect(Collectors.toList()).indexOf("福田联队");
		nearby.performItemClick(null, row, 0);
		assertTrue(waitUntil(() -> "邀请成功".equals(TestApp.toast())));
		// invited logs in as the team's captain, so the next step has to log in again before it
		// acts.
		assertTrue("the team's captain is invited", invited("13800000008", 4));

		TestApp.login("13800000001");
		YueBallBallGameDetailActivity userGame = open(1);
		GridView grid = (GridView) userGame.findViewById(R.id.myg_ballgame);
		// The last grid cell is the creator's invite cell, which opens player invitations.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		InivtePlayersActivity players = (InivtePlayersActivity) TestApp.follow(next(userGame));
		assertTrue(waitUntil(() -> players.findViewById(R.id.ptr_listview) != null));
		// Earlier toasts are cleared, so only this invitation's 邀请成功 can satisfy the wait below.
		ShadowToast.reset();
		int followed = 1 + TestApp.rows(TestApp.list(players, R.id.ptr_listview), UserBean.class).stream().map(UserBean::getName).collect(Collectors.toList()).indexOf("王磊");
		TestApp.list(players, R.id.ptr_listview).performItemClick(null, followed, 0);
		assertTrue(waitUntil(() -> "邀请成功".equals(TestApp.toast())));
		assertTrue("the followed player is invited", invited("13800000003", 1));
	}


	/**
	 * Logs in as tel and leaves that user logged in. It then looks through the first page of that
	 * user's system messages for a type 4 message whose data names the game's id.
	 */
	private static boolean invited(String tel, int game) {
		TestApp.login(tel);
		String messages = ((JSONObject) api("/User/getSysMsg", "pageNum", "1")).getString("datalist");
		return JSON.parseArray(messages, CampaignMessageBean.class).stream()
				.anyMatch(m -> m.getType() == 4 && JSON.parseObject(m.getData()).getIntValue("id") == game);
	}
}
