/*
 * Edits the logged-in user's profile from the Me tab and checks that saving reaches the server and
 * shows again on reopening. Text fields go through edit(), which runs the editor screen and hands
 * its result back by hand. The region, role and photo go instead through the city screen's result,
 * a dialog list and a picker sheet. Native graphics mode gives bitmaps real pixel sizes, which the
 * photo check measures.
 */
package com.pelmetra.football.ui.personal;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.ui.CityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Editing my profile from the Me tab: every field, the photo, and saving it to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	/**
	 * Opens the editor for one profile row, types the value, saves, and delivers the editor's
	 * result code and intent to the profile page with receiveResult; the row updates only once
	 * that result arrives.
	 */
	private static void edit(PersonInfoActivity info, int row, String value) throws Exception {
		info.findViewById(row).performClick();
		Intent request = next(info);
		EditInfoActivity edit = (EditInfoActivity) TestApp.follow(request);
		((EditText) edit.findViewById(R.id.et_content)).setText(value);
		edit.findViewById(R.id.layout_right).performClick();
		shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editMyProfile() throws Exception {
		TestApp.login("13800000011");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_index).performClick();
		// Waits until the Me tab shows this user's name, so that the edit button opens a profile
		// that has already loaded.
		assertTrue(waitUntil(() -> main.findViewById(R.id.btn_edit) != null && "郑毅".equals(text(main, R.id.tv_name))));
		main.findViewById(R.id.btn_edit).performClick();
		PersonInfoActivity info = (PersonInfoActivity) TestApp.follow(next(main));
		// The profile page shows a loading dialog while it fetches; once that dialog is no longer
		// showing, the fields hold server data.
		assertTrue("loaded", waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("郑毅", text(info, R.id.tv_name));
		assertEquals("深圳市福田区", text(info, R.id.tv_zone));

		edit(info, R.id.layout_name, "郑毅然");
		edit(info, R.id.layout_age, "32");
		edit(info, R.id.layout_singline, "稳");
		edit(info, R.id.layout_like_team, "曼城");
		info.findViewById(R.id.layout_zone).performClick();
		Intent region = next(info);
		assertEquals(CityActivity.class.getName(), region.getComponent().getClassName());
		// The region screen is asked for with type 1 in its bundle. Its answer is a CityBean under
		// CITYBEAN, and only the area comes back from the server as district.
		assertEquals(1, region.getBundleExtra("bundle").getInt("type"));
		CityBean city = new CityBean();
		city.setCity("深圳市");
		city.setArea("南山区");
		shadowOf(info).receiveResult(region, PersonInfoActivity.RESULT_OK, new Intent().putExtra("CITYBEAN", city));
		// Item 3 of the role dialog is the goalkeeper role, which must show in tv_role at once.
		info.findViewById(R.id.layout_role).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 0);
		assertEquals("守门员", text(info, R.id.tv_role));

		// Two photo choices are made in turn. The first is fed a 20x20 bitmap in the data extra,
		// and the second is answered by TestApp.answer; the reopened image shows that the second
		// one is what gets saved.
		info.findViewById(R.id.layout_photo).performClick();
		TestApp.sheet(1);
		shadowOf(info).receiveResult(next(info), PersonInfoActivity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		info.findViewById(R.id.layout_photo).performClick();
		TestApp.sheet(0);
		TestApp.answer(info, next(info));

		// Saving sends every edited field, and each one is read back from /User/info, with age as
		// an int.
		info.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(() -> "资料已保存".equals(TestApp.toast())));
		JSONObject me = (JSONObject) api("/User/info");
		assertEquals("郑毅然", me.getString("name"));
		assertEquals(32, me.getIntValue("age"));
		assertEquals("稳", me.getString("sign"));
		assertEquals("曼城", me.getString("likeTeam"));
		assertEquals("守门员", me.getString("position"));
		assertEquals("南山区", me.getString("district"));
		assertTrue("the photo went up first", me.getString("headImg").startsWith("http://media.example/"));

		// A freshly opened profile page must load the saved values from the server.
		PersonInfoActivity again = TestApp.open(PersonInfoActivity.class, null);
		assertTrue("reopened, it shows them", waitUntil(() -> "郑毅然".equals(text(again, R.id.tv_name)) && "32".equals(text(again, R.id.tv_age))));
		ImageView photo = (ImageView) again.findViewById(R.id.iv_photo);
		// The camera's 200x200 photo, fetched from its media address; the image loader halves it for
		// the 56dp view. The placeholder is 64x48.
		assertTrue("and the uploaded photo", waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 100
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() == 100));
		// Pausing and resuming the main screen makes the Me tab show the new name and role.
		controller.pause().resume();
		assertTrue("so does the Me tab", waitUntil(() -> "郑毅然".equals(text(main, R.id.tv_name)) && "守门员".equals(text(main, R.id.tv_role))));
	}

	/** An empty value is refused and the editor stays open. */
	@Test
	public void emptyValueStays() {
		TestApp.device();
		EditInfoActivity edit = TestApp.open(EditInfoActivity.class, null);
		edit.findViewById(R.id.layout_right).performClick();
		assertEquals("信息不能为空！", TestApp.toast());
		assertTrue(!edit.isFinishing());
		((EditText) edit.findViewById(R.id.et_content)).setText(" 阿森纳 ");
		// A value with spaces around it is returned trimmed in the content extra, and only then
		// does the editor finish.
		edit.findViewById(R.id.layout_right).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("阿森纳", shadowOf(edit).getResultIntent().getStringExtra("content"));
	}
}
