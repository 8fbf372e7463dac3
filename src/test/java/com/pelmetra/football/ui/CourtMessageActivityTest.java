/*
 * Drives the messages screen, reached from MainActivity's notification tab, against the backend's
 * seeded messages. A message is found by its type rather than its position, because answering or
 * deleting one shifts the rows. The test opens the subject of each message kind, checks that a
 * recycled row view drops its game headcount, and then agrees to one request and refuses another.
 * It also deletes one by long press and reopens the screen to confirm those changes came from the
 * server. Last, it rejects a message through the API and pulls to refresh to show the list
 * reloads.
 */
package com.pelmetra.football.ui;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.CampaignMessageBean;
import com.pelmetra.football.ui.aboutball.PlayersDetailActivity;
import com.pelmetra.football.ui.aboutball.YueBallBallGameDetailActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messages tab: the user's messages, answering requests, deleting, and opening each subject.
 */
@RunWith(RobolectricTestRunner.class)
public class CourtMessageActivityTest {

	/**
	 * Points to the list of whichever CourtMessageActivity is current. It is reassigned after the
	 * screen is reopened, because row and answer read only this field.
	 */
	private ListView list;

	/**
	 * Scans the adapter and returns the first position that holds a CampaignMessageBean of the
	 * given type, or -1. Items that are not beans, such as a header, are skipped but still
	 * counted, so the result is an adapter position usable by performItemClick and getView.
	 */
	private int row(int type) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof CampaignMessageBean && ((CampaignMessageBean) item).getType() == type) {
				return i;
			}
		}
		return -1;
	}

	/** Drags the list down by hand and lets go, as a user pulls to refresh. */
	private static void pullDown(View ptr) {
		// Every event carries the same timestamp, so the gesture depends only on the distance
		// moved. That distance is 10 to 1000 px in 50 px steps, ending with a release at 1000.
		long time = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 1000; y += 50) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	private void answer(int type, int button) {
		int position = row(type);
		// A new row view is built for the position, with no convertView. Its button then carries
		// listeners bound to that message, and clicking it is the same as tapping the shown row.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
		// The answer only counts once no message of that type is left in the list, so this assumes
		// a single message of each answered type.
		assertTrue(waitUntil(() -> row(type) < 0));
	}

	@Test
	public void answersDeletesAndOpensMessages() throws Exception {
		TestApp.login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_notification).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_courtmessage) != null);
		main.findViewById(R.id.layout_courtmessage).performClick();
		CourtMessageActivity messages = (CourtMessageActivity) TestApp.follow(next(main));
		list = TestApp.list(messages, R.id.ptr_listview);
		// Types 1, 4 and 7 are the ones answered or deleted below. Waiting for all three makes
		// sure the first load has finished.
		assertTrue(waitUntil(() -> row(1) >= 0 && row(4) >= 0 && row(7) >= 0));
		// The view built for a type 15 game message is passed back as convertView for a type 1
		// team message. The adapter must clear the headcount field when it reuses a view, or the
		// game's number would show on the team row.
		View recycled = list.getAdapter().getView(row(15), null, list);
		list.getAdapter().getView(row(1), recycled, list);
		assertEquals("a team message keeps no game's headcount", "", TestApp.text(recycled, R.id.tv_person_num));

		// Each pair is a message type followed by the activity its click must start. The loop
		// steps by two, so for example "5" leads to ConfirmOrderActivity.
		String[] opens = { "15", YueBallBallGameDetailActivity.class.getName(), "5", ConfirmOrderActivity.class.getName(),
				"7", PlayersDetailActivity.class.getName(), "1", TeamDetailActivity.class.getName() };
		for (int i = 0; i < opens.length; i += 2) {
			list.performItemClick(null, row(Integer.parseInt(opens[i])), 0);
			assertEquals(opens[i + 1], next(messages).getComponent().getClassName());
		}

		answer(1, R.id.tv_agree);
		// The team is read straight from the API, so the join is proved on the server and not only
		// by the row disappearing.
		JSONObject team = (JSONObject) TestApp.api("/Index/teamInfo", "teamId", "1");
		assertTrue("the applicant joined", team.getJSONArray("Users").toJSONString().contains("赵敏"));

		answer(4, R.id.tv_refuse);

		// The listener is called directly with a null view. Only the position has to be right for
		// the confirmation dialog to target the type 7 message.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row(7), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> row(7) < 0));
		// A fresh screen loads from the server again. Anything answered or deleted earlier must
		// therefore be missing from the server's list, not just from the old adapter.
		CourtMessageActivity again = TestApp.open(CourtMessageActivity.class, null);
		list = TestApp.list(again, R.id.ptr_listview);
		assertTrue(waitUntil(() -> row(15) >= 0));
		assertTrue("gone on the server too", row(7) < 0 && row(1) < 0 && row(4) < 0);
		// The type 15 message is rejected behind the screen's back. The only way it can leave the
		// list is a reload caused by the pull below.
		TestApp.api("/User/sysMsgReject", "msgId", "" + ((CampaignMessageBean) list.getAdapter().getItem(row(15))).getId());
		pullDown(again.findViewById(R.id.ptr_listview));
		assertTrue("pulling down reloads", waitUntil(() -> row(15) < 0));
	}
}
