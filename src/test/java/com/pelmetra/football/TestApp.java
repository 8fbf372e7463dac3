package com.pelmetra.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BallTimeBean;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
import com.pelmetra.football.server.FootballServer;
import com.pelmetra.football.server.PlaceGeocoder;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.utils.ACache;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * What the tests share: the backend stand-in, started once per JVM on a free port, with the setting
 * football.server pointing the app at it before HttpUtils first loads, and the HTTP proxy pointing
 * the media hosts at it, which serve what the Qiniu stand-in stored in qiniu.dir; the device's
 * place; waiting for answers; and logging in through the login screen.
 */
public final class TestApp {

	/** Futian, Shenzhen, where the seeded players, pitches and games are. */
	public static final double LAT = 22.5431, LNG = 114.0579;

	/**
	 * One backend for the whole JVM; synchronized so concurrent first calls start it only once.
	 */
	private static FootballServer server;

	public static synchronized FootballServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port.
				server = FootballServer.start(0, new File("stubs/server"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("football.server", server.url());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url()).getPort()));
			System.setProperty("qiniu.dir", new File("target/qiniu").getAbsolutePath());
		}
		return server;
	}

	/**
	 * Robolectric gives each test a new application with its own folders, while the app's
	 * singletons keep the first one they saw; this lets them start again with this test's.
	 */
	public static void reset() {
		try {
			// Pairs of class, relative to com.pelmetra.football, and a static singleton field of
			// it. Clearing them makes the next use build them again with this test's application.
			for (String[] field : new String[][] { { "netengine.HttpUtils", "mHttpUtils" },
					{ "netengine.HttpClientEngine", "mWtHttpClient" }, { "db.dao.AddressDB", "dbAddress" },
					{ "db.dao.AddressDB", "db" }, { "utils.rong.RongCloudEvent", "mRongCloudInstance" } }) {
				Field f = Class.forName("com.pelmetra.football." + field[0]).getDeclaredField(field[1]);
				f.setAccessible(true);
				// Static fields, so there is no instance to pass.
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// A renamed class or field fails here at once instead of leaving a singleton bound to
			// an earlier application.
			throw new IllegalStateException(e);
		}
	}

	/** Starts the backend and puts the device in Futian; call before the app starts. */
	public static Context device() {
		server();
		reset();
		Context context = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LAT);
		location.setLongitude(LNG);
		// Stamped with the current time so the fix counts as the last known one now.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		PlaceGeocoder.place(LAT, LNG, "深圳市", "福田区");
		// Mounted storage, for the app code that looks for it before using external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return context;
	}

	/**
	 * Runs the main looper, its clock moving on 100 ms a turn, until done holds; ten seconds at
	 * most; false if it never did.
	 */
	public static boolean waitUntil(BooleanSupplier done) {
		// The limit is ten seconds of real time, not of looper time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Moving the looper clock lets delayed posts run, and the short sleep gives HTTP
			// threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** Lets answers still on their way arrive, so a test can see that no more came. */
	public static void settle() {
		try {
			// Half a second of real time for background threads, then idle runs whatever they
			// posted.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts a load of the list, as a pull does, while the backend is down; true once the list has
	 * stopped refreshing, as it must after a failed load.
	 */
	public static boolean failedLoadEnds(PullToRefreshBase<?> list, Runnable load) {
		// The finally brings the backend back up even when the load or the wait throws.
		server().down(true);
		try {
			// Refreshing is set first, so the wait below ends only when the failed load stops it.
			list.setRefreshing();
			load.run();
			return waitUntil(() -> !list.isRefreshing());
		} finally {
			server().down(false);
		}
	}

	/** Logs in as the seeded user with this phone, through the login screen. */
	public static void login(String tel) {
		login(tel, "123456");
	}

	public static void login(String tel, String password) {
		device();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(tel);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The last toast usually says why the login screen stayed open.
		if (!waitUntil(login::isFinishing)) {
			throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		}
	}

	public static void logout() {
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		// LatestAccount is kept on purpose, as a logout in the app keeps it.
		for (String key : new String[] { "userBean", "sessionKey", "rongToken", "expire" }) {
			cache.remove(key);
		}
	}

	/**
	 * What the backend now holds: posts straight to it (with the cached session, if any) and
	 * answers the reply's data.
	 */
	public static Object api(String path, String... keyValues) {
		// The session always goes first. Keys are sent as given and values URL-encoded; keyValues
		// must come in pairs, or the loop reads past the end.
		StringBuilder body = new StringBuilder("sessionKey=" + ACache.get(RuntimeEnvironment.getApplication()).getAsString("sessionKey"));
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + "/index.php" + path).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			// Only the reply's data field is returned; its errorCode is not checked.
			return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("data");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts an activity with the bundle its callers pass under "bundle". */
	public static <T extends Activity> T open(Class<T> activity, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		if (bundle != null) {
			// The app's screens read their arguments from this extra.
			intent.putExtra("bundle", bundle);
		}
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		// Runs what the new screen posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** Starts the activity the app asked for, as the system would. */
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity started = Robolectric.buildActivity(activity, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** The list inside a pull-to-refresh list of the activity. */
	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The rows of a list, without the headers a pull-to-refresh list adds. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rows(ListView list, Class<T> type) {
		List<T> rows = new ArrayList<>();
		// A list with no adapter yet gives no rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				rows.add((T) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	/** Picks an entry of the popup list shown last. */
	public static void pick(int position) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, position, 0);
	}

	/** Picks the day, so many days from today, and waits for that day's free slots, after today's first load has ended. */
	public static ListView slots(SelectBallSiteActivity site, int day) {
		// Today's load runs first, so a late answer for today cannot be taken for the chosen day's
		// slots.
		if (day != 0) {
			slots(site, 0);
		}
		RadioGroup days = (RadioGroup) site.findViewById(R.id.rg_date);
		// Day buttons have ids from 1, today's being 1, and each tag holds the date it asks for.
		days.check(day + 1);
		String date = (String) days.findViewById(day + 1).getTag();
		String id = "" + ((BallManageBean) site.getIntent().getBundleExtra("bundle").getSerializable("BallManageBean")).getId();
		// The backend's free slots for that date, as a list string, compared with the shown rows
		// in the same order.
		String free = JSON.parseObject(JSON.toJSONString(api("/Index/FieldInfo", "id", id, "date", date))).getJSONArray("timelist")
				.stream().map(slot -> ((JSONObject) slot).getString("openTime")).collect(Collectors.toList()).toString();
		ListView slots = (ListView) site.findViewById(R.id.lv_time);
		Assert.assertTrue(waitUntil(() -> rows(slots, BallTimeBean.class).stream().map(BallTimeBean::getOpenTime)
				.collect(Collectors.toList()).toString().equals(free)));
		return slots;
	}

	/** Taps an entry of the action sheet shown last (0 camera, 1 gallery). */
	public static void sheet(int entry) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's first content child holds its entries in order.
		ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
		rows.getChildAt(entry).performClick();
	}

	/** Starts what caller asked for with request, and hands its result back to caller. */
	public static Activity answer(Activity caller, Intent request) throws ClassNotFoundException {
		Activity callee = follow(request);
		callee.finish();
		// The result goes back with the request code of the original intent, as if the callee had
		// returned.
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return callee;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the app started last from this one, or null. */
	public static Intent next(Activity activity) {
		// The intent is removed from the queue, so each call returns the next launch.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private TestApp() {
	}
}
