package com.pelmetra.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmetra.football.ui.aboutball.AboutBallFragment;
import com.pelmetra.football.ui.destinefield.DestineFieldFragment;
import com.pelmetra.football.ui.notice.NoticeFragment;
import com.pelmetra.football.ui.personal.PersonFragment;
import com.pelmetra.football.ui.team.TeamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher screen opens on the games tab, which lists games from the backend, and
 * each button of the tab bar shows its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Fragment shown(MainActivity main) {
		TestApp.waitUntil(() -> true);
		return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	@Test
	public void startsOnGamesAndSwitchesTabs() {
		TestApp.device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof AboutBallFragment);
		ListView games = ((PullToRefreshListView) main.findViewById(R.id.ptrlv_data)).getRefreshableView();
		assertTrue("games listed", TestApp.waitUntil(() -> games.getAdapter().getCount() > 2));

		int[] buttons = { R.id.rb_destinefield, R.id.rb_index, R.id.rb_team, R.id.rb_notification, R.id.rb_aboutball };
		Class<?>[] tabs = { DestineFieldFragment.class, PersonFragment.class, TeamFragment.class, NoticeFragment.class,
				AboutBallFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], shown(main).getClass());
		}
	}
}
