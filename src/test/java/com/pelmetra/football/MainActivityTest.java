package com.pelmetra.football;

import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pelmetra.football.ui.aboutball.AboutBallFragment;
import com.pelmetra.football.ui.destinefield.DestineFieldFragment;
import com.pelmetra.football.ui.notice.NoticeFragment;
import com.pelmetra.football.ui.personal.PersonFragment;
import com.pelmetra.football.ui.setting.AboutActivity;
import com.pelmetra.football.ui.team.TeamFragment;
import com.pelmetra.football.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher screen opens on the games tab, which lists games from the backend, and
 * each button of the tab bar shows its tab; the unread-message dot; the service email.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Fragment shown(MainActivity main) {
		// One looper turn runs pending fragment transactions, so the lookup sees the tab just
		// chosen.
		waitUntil(() -> true);
		return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	@Test
	public void startsOnGamesAndSwitchesTabs() {
		TestApp.device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof AboutBallFragment);
		ListView games = TestApp.list(main, R.id.ptrlv_data);
		// The adapter count also takes in the rows the pull-to-refresh list adds, so it is not
		// zero while the list is empty.
		assertTrue("games listed", waitUntil(() -> games.getAdapter().getCount() > 2));

		// Buttons and tabs pair by index. The games tab comes last, so every click changes the tab
		// shown.
		int[] buttons = { R.id.rb_destinefield, R.id.rb_index, R.id.rb_team, R.id.rb_notification, R.id.rb_aboutball };
		Class<?>[] tabs = { DestineFieldFragment.class, PersonFragment.class, TeamFragment.class, NoticeFragment.class,
				AboutBallFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], shown(main).getClass());
		}
	}

	/** The dot shows while the server counts unread messages, or a push announces one. */
	@Test
	public void unreadDot() {
		// This seeded user has one unread message, and the next one has none.
		TestApp.login("13800000007");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View dot = controller.get().findViewById(R.id.iv_unread);
		assertTrue("count 1 shows it", waitUntil(() -> dot.getVisibility() == View.VISIBLE));

		TestApp.login("13800000006");
		// Resuming asks the backend for the count again, which must hide the dot.
		controller.pause().resume();
		assertTrue("count 0 hides it", waitUntil(() -> dot.getVisibility() == View.GONE));
	}

	@Test
	public void configGivesTheServiceEmail() {
		TestApp.device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service email comes from the config request and is cached; the About screen reads it
		// from the cache, so it must arrive first.
		assertTrue(waitUntil(() -> !ACache.get(main).getAsString("email").isEmpty()));
		AboutActivity about = TestApp.open(AboutActivity.class, null);
		assertEquals("客服邮箱：service@football.example", text(about, R.id.tv_email));
		assertEquals("the hidden phone key shows only its label", "客服电话：", text(about, R.id.tv_phone));
	}
}
