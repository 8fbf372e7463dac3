/*
 * Walks the settings screens: the password form's local checks and its server change, the feedback
 * form, the general and privacy pages, and the invite screen. Whether a form contacted the server
 * is judged from ShadowDialog. After a reset, no latest dialog means no request was made. Messages
 * are read from the latest toast.
 */
package com.pelmetra.football.ui.setting;

import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.toast;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.ui.personal.InviteActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: each entry, changing the password, feedback; and the invite screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Fills both password fields and presses save; the form decides from there whether to refuse
	 * the input locally or send it.
	 */
	private static void change(UpdatePasswordActivity form, String old, String neu) {
		((EditText) form.findViewById(R.id.et_pwd_old)).setText(old);
		((EditText) form.findViewById(R.id.et_pwd_new)).setText(neu);
		form.findViewById(R.id.layout_right).performClick();
	}

	/** Both fields are needed and must differ; only then does the server check the old one. */
	@Test
	public void passwordChecks() {
		TestApp.login("13800000012");
		UpdatePasswordActivity form = TestApp.open(UpdatePasswordActivity.class, null);
		// Cleared after the form opens, so that only dialogs raised by the save clicks below are
		// seen.
		ShadowDialog.reset();
		change(form, "", "abc");
		assertEquals("请输入原密码", toast());
		change(form, "123456", "");
		assertEquals("请输入新密码", toast());
		// The new password is trimmed before the comparison, so " 123456 " counts as the same as
		// 123456.
		change(form, "123456", " 123456 ");
		assertEquals("原密码和新密码一致，请重新输入", toast());
		assertNull("none of these asks the server", ShadowDialog.getLatestDialog());
		// Only a pair that passes every local check reaches the server, and the server's refusal
		// of the wrong old password comes back as a toast.
		change(form, "000000", "654321");
		assertTrue(waitUntil(() -> "原密码错误".equals(toast())));
	}

	@Test
	public void changePassword() throws Exception {
		TestApp.login("13800000012");
		SettingActivity settings = TestApp.open(SettingActivity.class, null);
		settings.findViewById(R.id.line_account).performClick();
		AccountActivity account = (AccountActivity) TestApp.follow(next(settings));
		account.findViewById(R.id.layout_updatepwd).performClick();
		UpdatePasswordActivity form = (UpdatePasswordActivity) TestApp.follow(next(account));
		((EditText) form.findViewById(R.id.et_pwd_old)).setText("123456");
		((EditText) form.findViewById(R.id.et_pwd_new)).setText("abcdef");
		ShadowDialog.reset();
		// Back with both fields filled must finish the form without sending a request.
		form.findViewById(R.id.layout_back).performClick();
		assertTrue(form.isFinishing());
		assertNull("back sends nothing", ShadowDialog.getLatestDialog());

		account.findViewById(R.id.layout_updatepwd).performClick();
		form = (UpdatePasswordActivity) TestApp.follow(next(account));
		change(form, "123456", "abcdef");
		assertTrue(waitUntil(form::isFinishing));
		assertEquals("密码修改成功", toast());

		// Logging in again with the new password shows that the change took effect on the server.
		TestApp.logout();
		TestApp.login("13800000012", "abcdef");
	}

	@Test
	public void entries() throws Exception {
		TestApp.login("13800000002");
		SettingActivity settings = TestApp.open(SettingActivity.class, null);

		settings.findViewById(R.id.layout_opinion).performClick();
		OpinionActivity opinion = (OpinionActivity) TestApp.follow(next(settings));
		// Empty feedback is refused with a toast and the form stays open. Padded text is accepted,
		// and the form finishes once the server answers.
		opinion.findViewById(R.id.layout_right).performClick();
		assertEquals("请输入反馈的内容！", toast());
		assertFalse(opinion.isFinishing());
		((EditText) opinion.findViewById(R.id.et_feedback)).setText("  希望增加夜场  ");
		opinion.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(opinion::isFinishing));
		assertEquals("感谢您的反馈", toast());

		settings.findViewById(R.id.layout_general).performClick();
		GeneralActivity general = (GeneralActivity) TestApp.follow(next(settings));
		assertEquals("通用", text(general, R.id.tv_title));

		settings.findViewById(R.id.layout_privacy).performClick();
		PrivacyActivity privacy = (PrivacyActivity) TestApp.follow(next(settings));
		// The privacy page loads a bundled HTML asset into its WebView.
		assertEquals("file:///android_asset/PrivacyPolicy.html",
				shadowOf((WebView) privacy.findViewById(R.id.wb_webview)).getLastLoadedUrl());
	}

	@Test
	public void inviteScreen() {
		TestApp.device();
		InviteActivity invite = TestApp.open(InviteActivity.class, null);
		// Scan starts the zbar capture screen, while the contacts entry only shows a toast.
		invite.findViewById(R.id.layout_scan).performClick();
		assertEquals(CaptureActivity.class.getName(), next(invite).getComponent().getClassName());
		invite.findViewById(R.id.layout_goodfriends).performClick();
		assertEquals("点击了通讯录好友", toast());
	}
}
