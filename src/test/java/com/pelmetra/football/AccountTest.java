/*
 * Drives the real activities against the test backend through Robolectric. The tests cover the
 * checks on the login form, what a successful login caches and shows, and what logging out keeps.
 * They also check that gated entries and a no-session reply lead to LoginActivity. Backend and
 * device state are set through TestApp before any activity is built. Started activities are read
 * with next(), which hands back each started intent once.
 */
package com.pelmetra.football;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.toast;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.personal.MyBallGameActivity;
import com.pelmetra.football.ui.personal.MyCollectionActivity;
import com.pelmetra.football.ui.personal.MyOrderActivity;
import com.pelmetra.football.ui.setting.SettingActivity;
import com.pelmetra.football.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * Logging in and out from the Me tab, and the login gate in front of the Me tab's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Fills both fields and taps login. The outcome appears as a toast or as the activity
	 * finishing.
	 */
	private static void type(LoginActivity login, String tel, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText(tel);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	private ActivityController<MainActivity> meTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rb_index).performClick();
		// The tab's content appears later, so the wait for btn_login makes sure later lookups find
		// its views.
		waitUntil(() -> controller.get().findViewById(R.id.btn_login) != null);
		return controller;
	}

	@Test
	public void logInFromMeTab() throws Exception {
		TestApp.device();
		ActivityController<MainActivity> controller = meTab();
		MainActivity main = controller.get();
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = (LoginActivity) TestApp.follow(next(main));

		// Each empty field is rejected on the spot with its own toast.
		type(login, "", "123456");
		assertEquals("请输入手机号", toast());
		type(login, "13800000002", "");
		assertEquals("请输入密码", toast());
		assertNull("an empty field sends nothing", ShadowDialog.getLatestDialog());

		type(login, "13800000002", "654321");
		// A wrong password is judged by the backend, so the toast has to be awaited, and the
		// screen stays open.
		assertTrue(waitUntil(() -> "手机号或密码错误".equals(toast())));
		assertFalse(login.isFinishing());

		type(login, "13800000002", "123456");
		// Success shows as the login screen finishing. By then sessionKey, rongToken and userBean
		// are all cached.
		assertTrue(waitUntil(login::isFinishing));
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		assertFalse(cache.getAsString("sessionKey").isEmpty());
		assertFalse(cache.getAsString("rongToken").isEmpty());
		assertNotNull(cache.getAsObject("userBean"));

		// Pausing and resuming makes the tab read the cached user again. The expected values are
		// the seeded user's.
		controller.pause().resume();
		assertTrue(waitUntil(() -> "李强".equals(text(main, R.id.tv_name))));
		assertEquals("中场", text(main, R.id.tv_role));
		assertEquals("所属球队:深圳猛虎", text(main, R.id.tv_team_name));
		assertEquals("1", text(main, R.id.tv_attention));
		assertEquals("FB10002", text(main, R.id.tv_invitecode));
		assertEquals("积分:80", text(main, R.id.tv_score));

		// The user is switched without rebuilding the activity, which checks that a resume
		// replaces the first user's fields.
		TestApp.logout();
		TestApp.login("13800000011");
		controller.pause().resume();
		assertTrue(waitUntil(() -> "FB10011".equals(text(main, R.id.tv_invitecode))));
		assertEquals("a user with no team shows none", "", text(main, R.id.tv_team_name));
	}

	@Test
	public void logOutFromSettings() throws Exception {
		TestApp.login("13800000002");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		settings.get().findViewById(R.id.btn_teaminfo_loginout).performClick();

		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		assertNull(cache.getAsObject("userBean"));
		// Logout leaves sessionKey as an empty string rather than removing it, and it keeps
		// LatestAccount.
		assertEquals("", cache.getAsString("sessionKey"));
		assertEquals("13800000002", cache.getAsString("LatestAccount"));
		// recreate() rebuilds the screen as a configuration change would. A second logout must not
		// overwrite the remembered account.
		settings.recreate();
		settings.get().findViewById(R.id.btn_teaminfo_loginout).performClick();
		assertEquals("logging out again, on the turned screen, keeps the account", "13800000002", cache.getAsString("LatestAccount"));

		LoginActivity login = TestApp.open(LoginActivity.class, null);
		assertEquals("13800000002", text(login, R.id.et_phone));

		MainActivity main = meTab().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
	}

	/** Orders, games, collection and settings need a session; without one they lead to login. */
	@Test
	public void meTabEntriesNeedLogin() {
		TestApp.device();
		TestApp.logout();
		MainActivity main = meTab().get();
		int[] entries = { R.id.layout_order, R.id.layout_ballgame, R.id.layout_collection, R.id.layout_set };
		// next() consumes each intent, so each check sees only the activity started by that click.
		for (int entry : entries) {
			main.findViewById(entry).performClick();
			assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		}

		// The same MainActivity is reused, so the gate has to read the session at click time.
		TestApp.login("13800000002");
		Class<?>[] screens = { MyOrderActivity.class, MyBallGameActivity.class, MyCollectionActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
	}

	/** The server's 202 (no session) sends the user to log in. */
	@Test
	public void serverAsksForLogin() {
		TestApp.device();
		TestApp.logout();
		MyOrderActivity orders = TestApp.open(MyOrderActivity.class, null);
		// The redirect comes only after the orders request is answered, so this polls. Any other
		// intent taken while polling is dropped.
		assertTrue(waitUntil(() -> {
			Intent started = next(orders);
			return started != null && started.getComponent().getClassName().equals(LoginActivity.class.getName());
		}));
	}
}
