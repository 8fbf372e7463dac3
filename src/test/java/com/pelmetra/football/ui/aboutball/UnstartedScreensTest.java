/*
 * Opens screens that nothing else in the app starts, each by its own intent, and checks what its
 * controls lead to. target clicks a control and returns the class of the activity the screen
 * started next. The game detail screen switches mode on whether its intent carries a Bundle at
 * all. With null it shows pay and hides join, and with an empty Bundle its add button becomes an
 * order link.
 */
package com.pelmetra.football.ui.aboutball;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.ui.FansActivity;
import com.pelmetra.football.ui.personal.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens no other screen starts: each opens by an intent, and its controls do what its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	private static String target(View control) {
		control.performClick();
		// The control's context has to be the activity that owns it, and the click has to start an
		// explicit intent, or the class name cannot be read.
		return next((android.app.Activity) control.getContext()).getComponent().getClassName();
	}

	@Test
	public void openByIntent() {
		TestApp.device();
		NearbyAboutBallActivity nearby = open(NearbyAboutBallActivity.class, null);
		assertEquals(SearchPlayersActivity.class.getName(), target(nearby.findViewById(R.id.layout_right)));
		nearby.findViewById(R.id.layout_time).performClick();
		assertEquals("你选择了时间", TestApp.toast());
		ListView players = TestApp.list(nearby, R.id.ptrlv_data);
		// Position 1 is the first player row, and its invite button opens that player's page.
		View row = players.getAdapter().getView(1, null, players);
		assertEquals(PlayersDetailActivity.class.getName(), target(row.findViewById(R.id.btn_invite)));

		JoinYueBallBallGameDetailActivity join = open(JoinYueBallBallGameDetailActivity.class, null);
		assertTrue(join.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE && join.findViewById(R.id.btn_add).getVisibility() == View.GONE);
		assertEquals(CommentActivity.class.getName(), target(join.findViewById(R.id.layout_right)));
		// An empty Bundle, unlike null, switches the screen to its order mode.
		JoinYueBallBallGameDetailActivity order = open(JoinYueBallBallGameDetailActivity.class, new Bundle());
		assertEquals("查看订单", TestApp.text(order, R.id.btn_add));
		assertEquals(MyOrderActivity.class.getName(), target(order.findViewById(R.id.btn_add)));

		TeamChallengeBallGameDetailActivity challenge = open(TeamChallengeBallGameDetailActivity.class, null);
		challenge.findViewById(R.id.btn_tiaozhan).performClick();
		// Challenging hides the challenge button and shows pay in its place.
		assertEquals(View.GONE, challenge.findViewById(R.id.btn_tiaozhan).getVisibility());
		assertEquals(View.VISIBLE, challenge.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(CommentActivity.class.getName(), target(challenge.findViewById(R.id.layout_right)));

		CommentActivity comments = open(CommentActivity.class, null);
		assertTrue(TestApp.list(comments, R.id.ptr_listview).getAdapter().getCount() > 0);
		// Any row type counts here, and FansActivity must start with no rows.
		assertTrue("no fans yet", TestApp.rows(TestApp.list(open(FansActivity.class, null), R.id.ptr_listview), Object.class).isEmpty());
	}
}
