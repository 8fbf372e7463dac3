/*
 * Covers the team page for several logged-in users. It checks which controls the captain, a member
 * and an outsider see, then joining and removing players, favourites, contact and chat, the team
 * calendar, and editing and inviting. Each page is opened by open(), which fetches the team from
 * the server and waits for the founded-date line, so checks run on a loaded page. Logins switch
 * users within a test and server effects are read back with api calls. The order of steps
 * therefore carries state: an application must be confirmed before the captain's player list holds
 * two people.
 */
package com.pelmetra.football.ui.team;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.CampaignMessageBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.aboutball.InivtePlayersActivity;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.pelmetra.football.ui.personal.EditInfoActivity;
import com.pelmetra.football.ui.personal.MyCollectionActivity;
import com.pelmetra.football.view.calendarview.MonthDateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.stream.Collectors;

import io.rong.imkit.RongIM;

/**
 * A team's page as its captain, a member and a stranger see it, and what each control does.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailTest {

	/**
	 * Builds the TeamBean from /Index/teamInfo through a fastjson round trip. It then waits until
	 * tv_address starts with 成立于, which marks that the page has filled in the team details.
	 */
	private static TeamDetailActivity open(int team) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("TeamBean", JSON.parseObject(JSON.toJSONString(api("/Index/teamInfo", "teamId", "" + team)), TeamBean.class));
		TeamDetailActivity detail = TestApp.open(TeamDetailActivity.class, bundle);
		assertTrue(waitUntil(() -> text(detail, R.id.tv_address).startsWith("成立于")));
		return detail;
	}

	/**
	 * isShown is false when the view or any of its parents is hidden, so this tests what the user
	 * actually sees rather than the view's own visibility.
	 */
	private static boolean shown(TeamDetailActivity detail, int id) {
		return detail.findViewById(id).isShown();
	}

	/**
	 * True when the team's Users array, turned into text, contains the name; a plain substring
	 * test.
	 */
	private static boolean member(int team, String name) {
		return JSON.toJSONString(((JSONObject) api("/Index/teamInfo", "teamId", "" + team)).get("Users")).contains(name);
	}

	/** Only the captain sees dissolve and edit; a stranger may apply; a member may do neither. */
	@Test
	public void controlsByRole() {
		// Team 1 is opened under three logins in turn. The captain sees the menu and edit but
		// neither join nor favourite.
		TestApp.login("13800000001");
		TeamDetailActivity captain = open(1);
		assertEquals("深圳猛虎", text(captain, R.id.tv_name));
		assertEquals("福田区", text(captain, R.id.tv_number));
		assertEquals("成立于2026-03-01 10:00:00", text(captain, R.id.tv_address));
		assertTrue(text(captain, R.id.rb_players).startsWith("球队队员("));
		assertTrue("games timeline", ((ListView) captain.findViewById(R.id.lv_detail)).getAdapter().getCount() > 0);
		assertTrue(shown(captain, R.id.tv_right_two_menu) && shown(captain, R.id.layout_edit));
		assertTrue(!shown(captain, R.id.layout_right) && !shown(captain, R.id.iv_favorite));

		TestApp.login("13800000002");
		TeamDetailActivity member = open(1);
		assertTrue(!shown(member, R.id.tv_right_two_menu) && !shown(member, R.id.layout_edit) && !shown(member, R.id.layout_right));

		TestApp.login("13800000007");
		TeamDetailActivity stranger = open(1);
		assertTrue(!shown(stranger, R.id.layout_right_two_menu) && !shown(stranger, R.id.layout_edit));
		assertTrue(shown(stranger, R.id.layout_right) && shown(stranger, R.id.iv_favorite));
		assertEquals("申请加入", text(stranger, R.id.tv_right));
	}

	@Test
	public void applyAgreeAndRemove() throws Exception {
		// An outsider applies to team 4. The captain then takes the first system message on page
		// 1, which must be of type 1, and confirms it, and that adds the applicant to the team.
		TestApp.login("13800000010");
		TeamDetailActivity stranger = open(4);
		stranger.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(() -> "申请加入球队成功!".equals(TestApp.toast())));

		TestApp.login("13800000008");
		JSONObject application = ((JSONObject) api("/User/getSysMsg", "pageNum", "1")).getJSONArray("datalist").getJSONObject(0);
		assertEquals("the captain finds the application", 1, application.getIntValue("type"));
		api("/User/sysMsgConfirm", "msgId", application.getString("id"));
		assertTrue(member(4, "马超"));

		TeamDetailActivity captain = open(4);
		captain.findViewById(R.id.rb_players).performClick();
		TeamPlayersActivity players = (TeamPlayersActivity) TestApp.follow(next(captain));
		ListView rows = TestApp.list(players, R.id.ptr_listview);
		// Two players now: row 1 is the captain, labelled 队长 with no menu, and row 2 is the
		// newcomer.
		assertEquals(2, rows(rows, UserBean.class).size());
		View captainRow = rows.getAdapter().getView(1, null, rows);
		View newcomer = rows.getAdapter().getView(2, null, rows);
		assertEquals("队长", text(captainRow, R.id.tv_position));
		assertEquals("no menu on the captain", View.GONE, captainRow.findViewById(R.id.layout_more).getVisibility());
		rows.performItemClick(null, 2, 0);
		assertEquals(PlayersDetailActivity.class.getName(), next(players).getComponent().getClassName());
		// Option 0 of the newcomer's menu removes them, so the list drops to one and the server no
		// longer lists them.
		newcomer.findViewById(R.id.layout_more).performClick();
		TestApp.pick(0);
		assertTrue(waitUntil(() -> rows(rows, UserBean.class).size() == 1));
		assertTrue("removed on the server", !member(4, "马超"));

		TestApp.login("13800000002");
		// A member opening team 1's player list gets no remove menu on other players' rows.
		TeamPlayersActivity asMember = (TeamPlayersActivity) TestApp.follow(playersIntent(open(1)));
		ListView memberRows = TestApp.list(asMember, R.id.ptr_listview);
		assertEquals("a non-captain gets no remove menu", View.GONE,
				memberRows.getAdapter().getView(2, null, memberRows).findViewById(R.id.layout_more).getVisibility());
		// Reuses row 1's view as convertView for row 2, after putting an 8x8 bitmap in its avatar.
		// Row 2 has no avatar, so the adapter must set the default drawable rather than keep the
		// old bitmap.
		View recycled = memberRows.getAdapter().getView(1, null, memberRows);
		ImageView avatar = (ImageView) recycled.findViewById(R.id.iv_icon);
		avatar.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		memberRows.getAdapter().getView(2, recycled, memberRows);
		assertEquals("no avatar shows the default, not the row's last one", R.drawable.icon_login_photo_defult,
				shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}


	/**
	 * Clicks the players tab and returns the intent it starts; the tab opens a separate players
	 * screen instead of switching in place.
	 */
	private static Intent playersIntent(TeamDetailActivity detail) {
		detail.findViewById(R.id.rb_players).performClick();
		return next(detail);
	}

	@Test
	public void favouriteCalendarContactAndChat() throws Exception {
		TestApp.login("13800000002");
		// Favouriting team 2 must show in my collection's team tab, whose button is waited on
		// until enabled with an adapter set. Unfavouriting must then empty loveTeams on the
		// server.
		TeamDetailActivity detail = open(2);
		detail.findViewById(R.id.iv_favorite).performClick();
		assertTrue(waitUntil(() -> "收藏球队成功!".equals(TestApp.toast())));
		MyCollectionActivity collection = TestApp.open(MyCollectionActivity.class, null);
		assertTrue(waitUntil(() -> collection.findViewById(R.id.rb_team).isEnabled()
				&& TestApp.list(collection, R.id.ptrlv_collection).getAdapter() != null));
		collection.findViewById(R.id.rb_team).performClick();
		ListView teams = TestApp.list(collection, R.id.ptrlv_collection);
		assertTrue("my collection's team tab", waitUntil(() -> rows(teams, TeamBean.class).stream().anyMatch(t -> t.getName().equals("南山雄鹰"))));
		detail.findViewById(R.id.iv_favorite).performClick();
		assertTrue(waitUntil(() -> "取消收藏成功！".equals(TestApp.toast())));
		assertTrue(((JSONObject) api("/User/info")).getJSONArray("loveTeams").isEmpty());

		// Team 1 is favourited on the server before it is opened, so the icon_teamfavorite
		// background shows that the page reads this state from the server. It is undone right
		// after, so the user's favourites end empty.
		api("/User/favoriteTeam", "teamId", "1");
		TeamDetailActivity mine = open(1);
		assertEquals("a member's own favourite shows", R.drawable.icon_teamfavorite,
				shadowOf(mine.findViewById(R.id.iv_favorite).getBackground()).getCreatedFromResId());
		api("/User/unfavoriteTeam", "teamId", "1");
		// In the more menu, option 0 starts ACTION_CALL with a tel: URI and option 1 starts a
		// private chat. The chat button opens the team conversation, and each one is checked by
		// the first conversation in the RongIM client's list.
		mine.findViewById(R.id.layout_more).performClick();
		TestApp.pick(0);
		Intent call = next(mine);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		mine.findViewById(R.id.layout_more).performClick();
		TestApp.pick(1);
		assertEquals("1", RongIM.getInstance().getRongIMClient().getConversationList().get(0).getTargetId());
		mine.findViewById(R.id.layout_chat).performClick();
		assertEquals("team-1", RongIM.getInstance().getRongIMClient().getConversationList().get(0).getTargetId());

		mine.findViewById(R.id.rb_calender).performClick();
		BallCalenderActivity calendar = (BallCalenderActivity) TestApp.follow(next(mine));
		MonthDateView month = (MonthDateView) calendar.findViewById(R.id.monthDateView);
		// Next month followed by previous month must come back to the same label.
		String shown = text(calendar, R.id.tvCurrentMonth);
		calendar.findViewById(R.id.btnNextMonth).performClick();
		assertTrue("the arrows change month", !shown.equals(text(calendar, R.id.tvCurrentMonth)));
		calendar.findViewById(R.id.btnPreMonth).performClick();
		assertEquals(shown, text(calendar, R.id.tvCurrentMonth));

		// The expected game is two days ahead; when that day falls in the next month, the calendar
		// is moved forward once before the tap.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			calendar.findViewById(R.id.btnNextMonth).performClick();
		}
		tap(month, day);
		ListView games = (ListView) calendar.findViewById(R.id.lv_detail);
		assertTrue("that day's game", waitUntil(() -> rows(games, CampaignBean.class).size() == 1));
		assertEquals("南山文体中心球场", text(games.getAdapter().getView(0, null, games), R.id.tv_fieldname));
	}

	/** Taps the cell of that day in the month on view, Sunday first, six rows of weeks. */
	private static void tap(MonthDateView month, Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Index of the day's cell in a grid that starts on Sunday: the weekday of the 1st
		// (DAY_OF_WEEK is 1 for Sunday, hence the minus 1) plus the day minus 1. Example: with the
		// 1st on a Wednesday (4), the 10th is cell 3 + 9 = 12.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		// Aims at the middle of that cell, with the width split into 7 columns and the height into
		// 6 rows. Example: cell 12 in a 700x600 view is column 5 and row 1, giving x = 550 and y =
		// 150.
		float x = (cell % 7 + 0.5f) * month.getWidth() / 7f, y = (cell / 7 + 0.5f) * month.getHeight() / 6f;
		// A down followed by an up at the same point is sent as the tap on that cell.
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void editAndInvite() throws Exception {
		// The captain of team 3 edits it. The name goes through the real editor screen, sign and
		// phone are fed straight back in the content extra with result code 0, the region is a
		// CityBean, and the photo is answered by TestApp.answer.
		TestApp.login("13800000006");
		TeamDetailActivity detail = open(3);
		detail.findViewById(R.id.btn_edit).performClick();
		MyAccountActivity edit = (MyAccountActivity) TestApp.follow(next(detail));
		assertEquals("天河之星", text(edit, R.id.tv_team_name));

		edit.findViewById(R.id.layout_teamname).performClick();
		Intent nameRequest = next(edit);
		EditInfoActivity name = (EditInfoActivity) TestApp.follow(nameRequest);
		((EditText) name.findViewById(R.id.et_content)).setText("天河之星联队");
		name.findViewById(R.id.layout_right).performClick();
		shadowOf(edit).receiveResult(nameRequest, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		edit.findViewById(R.id.layout_sign).performClick();
		shadowOf(edit).receiveResult(next(edit), 0, new Intent().putExtra("content", "冲"));
		edit.findViewById(R.id.layout_teamphone).performClick();
		shadowOf(edit).receiveResult(next(edit), 0, new Intent().putExtra("content", "020-1234"));
		edit.findViewById(R.id.layout_city).performClick();
		Intent region = next(edit);
		assertEquals(CityActivity.class.getName(), region.getComponent().getClassName());
		CityBean city = new CityBean();
		city.setCity("广州市");
		city.setArea("越秀区");
		shadowOf(edit).receiveResult(region, MyAccountActivity.RESULT_OK, new Intent().putExtra("CITYBEAN", city));
		edit.findViewById(R.id.civ_teamphoto).performClick();
		TestApp.sheet(0);
		TestApp.answer(edit, next(edit));

		// After saving, the server's district is the city and the area joined, 广州市 plus 越秀区.
		edit.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(() -> "球队资料已保存".equals(TestApp.toast())));
		JSONObject team = (JSONObject) api("/Index/teamInfo", "teamId", "3");
		assertEquals("天河之星联队", team.getString("name"));
		assertEquals("冲", team.getString("sign"));
		assertEquals("020-1234", team.getString("tel"));
		assertEquals("广州市越秀区", team.getString("district"));
		assertTrue(team.getString("headImg").startsWith("http://media.example/"));
		TeamDetailActivity again = open(3);
		assertEquals("the page shows it", "天河之星联队", text(again, R.id.tv_name));

		// The invite screen's players tab must list more than five players. The wanted player's
		// row is found by name plus one for the offset position, and clicking it sends the
		// invitation.
		again.findViewById(R.id.btn_invite).performClick();
		InivtePlayersActivity invite = (InivtePlayersActivity) TestApp.follow(next(again));
		invite.findViewById(R.id.rb_players).performClick();
		assertTrue(waitUntil(() -> rows(TestApp.list(invite, R.id.ptr_listview), UserBean.class).size() > 5));
		ListView nearby = TestApp.list(invite, R.id.ptr_listview);
		int row = 1 + rows(nearby, UserBean.class).stream().map(UserBean::getName).collect(Collectors.toList()).indexOf("马超");
		nearby.performItemClick(null, row, 0);
		assertTrue(waitUntil(() -> "邀请成功".equals(TestApp.toast())));
		// Logged in as the invited player, the system messages must hold one of type 3 whose data
		// JSON carries id 3, the team's id.
		TestApp.login("13800000010");
		String messages = ((JSONObject) api("/User/getSysMsg", "pageNum", "1")).getString("datalist");
		assertTrue("the player finds the invitation", JSON.parseArray(messages, CampaignMessageBean.class).stream()
				.anyMatch(m -> m.getType() == 3 && JSON.parseObject(m.getData()).getIntValue("id") == 3));
	}
}
