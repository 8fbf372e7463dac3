/*
 * Delivers one broadcast for each push action the receiver handles and checks what each leaves
 * behind. The registration id ends up in ACache under JpushReceiver.REGISTERID, a message or a
 * notification shows the unread dot on MainActivity, and opening a notification starts
 * CourtMessageActivity. The steps share one Application and run in order, because the dot check
 * needs the MainActivity built after the registration step. Each check polls through waitUntil, so
 * it tolerates the receiver doing its work after sendBroadcast returns.
 */
package com.pelmetra.football.receivers;

import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.ui.CourtMessageActivity;
import com.pelmetra.football.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes as the push service delivers them: a registration, a message, a notification, a tap on one.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

	/**
	 * Every action gets the same four extras, so any one of them finds the field it reads.
	 * setPackage limits delivery to this app's receivers.
	 */
	private static Intent push(String action) {
		return new Intent(action).setPackage("com.pelmetra.football").putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-42")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hello").putExtra(JPushInterface.EXTRA_TITLE, "title")
				.putExtra(JPushInterface.EXTRA_ALERT, "alert");
	}

	@Test
	public void eachPushAction() {
		TestApp.device();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID));
		// The id put in the extra must be readable back from the cache, so the receiver has to
		// have stored exactly that value.
		assertTrue(waitUntil(() -> "reg-42".equals(ACache.get(app).getAsString(JpushReceiver.REGISTERID))));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = main.findViewById(R.id.iv_unread);
		for (String action : new String[] { JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_RECEIVED }) {
			// Hiding the dot before each broadcast means a VISIBLE dot can only come from the
			// action just sent, not from the previous one.
			dot.setVisibility(View.GONE);
			app.sendBroadcast(push(action));
			// The action is passed as the assertion message so a failure names the push kind that
			// left the dot hidden.
			assertTrue(action, waitUntil(() -> dot.getVisibility() == View.VISIBLE));
		}

		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		assertTrue(waitUntil(() -> {
			// peekNextStartedActivity reads the next started intent without removing it, so
			// repeated polls keep seeing the same intent.
			Intent started = shadowOf(app).peekNextStartedActivity();
			return started != null && CourtMessageActivity.class.getName().equals(started.getComponent().getClassName());
		}));
	}
}
