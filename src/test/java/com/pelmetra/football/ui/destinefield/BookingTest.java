/*
 * Drives the venue booking flow through Robolectric against the test app's server helpers. A venue
 * page is opened from the server's field info, a slot row's half or whole button is clicked, and
 * then the order, pay and success screens are followed through the intents each one starts. Server
 * state is read back with api calls, such as an order's status or the user's favourite venues. The
 * payment activity's canned answer is static state shared by every test, so a test that switches
 * it to success relies on the @After method to set it back to fail.
 */
package com.pelmetra.football.ui.destinefield;

import static com.pelmetra.football.TestApp.api;
import static com.pelmetra.football.TestApp.next;
import static com.pelmetra.football.TestApp.rows;
import static com.pelmetra.football.TestApp.text;
import static com.pelmetra.football.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.TestApp;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BallTimeBean;
import com.pelmetra.football.bean.OrderBean;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.aboutball.ArenaActivity;
import com.pelmetra.football.ui.aboutball.SelectBallSiteActivity;
import com.pelmetra.football.ui.personal.MyCollectionActivity;
import com.pelmetra.football.ui.personal.MyOrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelmetra.football.utils.DateUtil;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Booking a slot, paying for it through the payment stand-in, favourite venues and my orders.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Runs after every test so that a success answer set by one test cannot carry into the next
	 * one, where an unpaid case would then come back as paid.
	 */
	@After
	public void unpaid() {
		PaymentActivity.answerForTest("fail");
	}

	/**
	 * Opens the venue page the way the app's lists do: type 1 plus the venue bean. The bean is
	 * built by fetching the field info for that id and parsing its fieldInfo string with fastjson
	 * into BallManageBean.
	 */
	private static SelectBallSiteActivity venue(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putSerializable("BallManageBean", JSON.parseObject(
				((JSONObject) api("/Index/FieldInfo", "id", "" + id)).getString("fieldInfo"), BallManageBean.class));
		return TestApp.open(SelectBallSiteActivity.class, bundle);
	}


	/** Books the first free slot of venue 1 in so many days, half or whole; answers the order page. */
	private static ConfirmOrderActivity book(int day, boolean half) throws Exception {
		// The method always uses venue 1 and adapter row 0, so the slot booked is the first row of
		// that day's list; the 09:00-11:00 check in bookASlot depends on that row.
		SelectBallSiteActivity site = venue(1);
		ListView slots = TestApp.slots(site, day);
		// Clicking the half (rb_ban) or whole (rb_all) button in a freshly built row view makes
		// the venue page finish and start the order page. The test waits on isFinishing first, so
		// next(site) finds that intent.
		slots.getAdapter().getView(0, null, slots).findViewById(half ? R.id.rb_ban : R.id.rb_all).performClick();
		assertTrue(waitUntil(site::isFinishing));
		ConfirmOrderActivity order = (ConfirmOrderActivity) TestApp.follow(next(site));
		// The price text is filled only after the order page's own load completes, so an empty
		// tv_price means the page is not yet ready to be checked.
		assertTrue(waitUntil(() -> !text(order, R.id.tv_price).isEmpty()));
		return order;
	}

	/**
	 * Reads the orderId the order page was started with from its bundle extra, then asks the
	 * server for that order's status; pay() expects 2 for an order that is still unpaid.
	 */
	private static int status(ConfirmOrderActivity order) {
		int id = order.getIntent().getBundleExtra("bundle").getInt("orderId");
		return ((JSONObject) api("/User/fieldOrderInfo", "orderId", "" + id)).getIntValue("status");
	}

	@Test
	public void bookASlot() throws Exception {
		TestApp.login("13800000008");
		// Checks every slot row of today against the wall clock. A slot whose start is already
		// past must show the out-of-time label and hide the half button, and a later slot must do
		// the opposite.
		ListView today = TestApp.slots(venue(1), 0);
		long now = System.currentTimeMillis();
		for (int i = 0; i < today.getAdapter().getCount(); i++) {
			// getOpenTime holds a range such as 09:00-11:00, and only the part before the dash
			// decides the case. Example: at 10:30 the 09:00 slot is past and the 11:00 slot is
			// not.
			String start = ((BallTimeBean) today.getAdapter().getItem(i)).getOpenTime().split("-")[0];
			// Joins today's date and the start time as yyyy-MM-dd HH:mm and compares millis;
			// because of the >=, a slot starting at this exact minute already counts as past.
			boolean past = now >= DateUtil.StringTolong(DateUtil.DateToString(new java.util.Date(), "yyyy-MM-dd") + " " + start, "yyyy-MM-dd HH:mm");
			View row = today.getAdapter().getView(i, null, today);
			assertEquals("out of time " + start, past, row.findViewById(R.id.tv_outtime).getVisibility() == View.VISIBLE);
			assertEquals(!past, row.findViewById(R.id.rb_ban).getVisibility() == View.VISIBLE);
		}

		// Four days ahead no slot has started yet, so row 0 shows both price buttons, 150 for half
		// and 300 for whole.
		ListView later = TestApp.slots(venue(1), 4);
		View first = later.getAdapter().getView(0, null, later);
		assertEquals("半场￥150.0", text(first, R.id.rb_ban));
		assertEquals("全场￥300.0", text(first, R.id.rb_all));

		// Books that same row 0 four days out as a half pitch. The date row must show the date,
		// three spaces, then the weekday as DateUtil.getWeek names it.
		ConfirmOrderActivity order = book(4, true);
		// The expected date is today plus four calendar days, so it rolls over into the next month
		// or year the same way the app's date does.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 4);
		String date = DateUtil.DateToString(day.getTime(), "yyyy-MM-dd");
		assertEquals(date + "   " + DateUtil.getWeek(date), text(order, R.id.tv_dateweek));
		assertEquals("09:00-11:00", text(order, R.id.tv_time));
		assertEquals("福田体育公园球场", text(order, R.id.tv_arena_name));
		assertEquals("深圳市福田区福强路3030号", text(order, R.id.tv_address));
		assertEquals("5人制", text(order, R.id.tv_peoplenum));
		assertEquals("half a pitch, half the price", "150.0元", text(order, R.id.tv_price));
		assertTrue(!text(order, R.id.tv_tip).isEmpty());
		// The confirm button stays visible only while an order waits for payment;
		// payOnlyWhileAwaitingPayment checks the hidden case.
		assertEquals("awaiting payment", View.VISIBLE, order.findViewById(R.id.btn_confirm).getVisibility());
		// A second booking of the whole pitch on the same day opens a new order page, whose price
		// is read on its own.
		assertEquals("whole pitch, whole price", "400.0元", text(book(4, false), R.id.tv_price));
	}

	/** Paying: the stand-in answers unpaid; only a test's own call makes it answer paid. */
	@Test
	public void pay() throws Exception {
		TestApp.login("13800000008");
		// Confirming the half-pitch order opens the pay page, which must carry the same 150.0
		// price.
		ConfirmOrderActivity order = book(5, true);
		order.findViewById(R.id.btn_confirm).performClick();
		OrderPayActivity pay = (OrderPayActivity) TestApp.follow(next(order));
		assertEquals("150.0元", text(pay, R.id.tv_orderprice));

		// The first payment option starts the payment activity. Robolectric does not deliver a
		// started activity's result back to its caller, so the test hands the result code and
		// intent back with receiveResult.
		pay.findViewById(R.id.layout_alipay).performClick();
		Intent charge = waitForNext(pay);
		assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
		Activity payment = TestApp.follow(charge);
		// With the default fail answer, the pay page must toast 支付失败 and the server must keep the
		// order at status 2.
		shadowOf(pay).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("支付失败", TestApp.toast());
		assertEquals("the order stays unpaid", 2, status(order));

		// From here on the payment activity answers success. The second payment option takes the
		// same path, and a successful result makes the pay page start the success page, which
		// shows the amount paid.
		PaymentActivity.answerForTest("success");
		pay.findViewById(R.id.layout_weixin).performClick();
		charge = waitForNext(pay);
		payment = TestApp.follow(charge);
		shadowOf(pay).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		PaySuccessActivity paid = (PaySuccessActivity) TestApp.follow(next(pay));
		assertEquals("150.0元", text(paid, R.id.tv_paymoney));
		// The back-to-main button must both start MainActivity and finish the success page.
		paid.findViewById(R.id.btn_main).performClick();
		assertEquals(MainActivity.class.getName(), next(paid).getComponent().getClassName());
		assertTrue(paid.isFinishing());

		// After logout the pay page is opened again through the original order page. Paying from
		// it gets a 202 reply, which the pay page answers by starting the login page.
		TestApp.logout();
		OrderPayActivity loggedOut = (OrderPayActivity) TestApp.follow(orderIntent(order));
		loggedOut.findViewById(R.id.layout_alipay).performClick();
		assertEquals("a 202 asks for login", LoginActivity.class.getName(), waitForNext(loggedOut).getComponent().getClassName());
	}

	/**
	 * Clicks confirm on the given order page and returns the intent it starts, so a fresh pay page
	 * can be opened for the same order.
	 */
	private static Intent orderIntent(ConfirmOrderActivity order) {
		order.findViewById(R.id.btn_confirm).performClick();
		return next(order);
	}

	/**
	 * Payment intents are started only after a server round trip, so this polls next(activity)
	 * until it returns one. The one-element array lets the lambda keep the intent it saw.
	 */
	private static Intent waitForNext(Activity activity) {
		Intent[] started = new Intent[1];
		assertTrue(waitUntil(() -> (started[0] = next(activity)) != null));
		return started[0];
	}

	/** Only an order awaiting payment (status 2) offers to pay. */
	@Test
	public void payOnlyWhileAwaitingPayment() {
		// Order 1 of this user waits for payment and must show the confirm button. Order 2 is
		// paid, as myOrders shows, and must hide the button with GONE, not INVISIBLE.
		TestApp.login("13800000001");
		for (int id : new int[] { 1, 2 }) {
			Bundle bundle = new Bundle();
			bundle.putInt("orderId", id);
			ConfirmOrderActivity order = TestApp.open(ConfirmOrderActivity.class, bundle);
			assertTrue(waitUntil(() -> !text(order, R.id.tv_price).isEmpty()));
			assertEquals(id == 1 ? View.VISIBLE : View.GONE, order.findViewById(R.id.btn_confirm).getVisibility());
		}
	}

	@Test
	public void favouriteVenues() throws Exception {
		TestApp.login("13800000009");
		// Venue 3 starts out unfavourited for this user, so the right-hand label reads 收藏; one tap
		// turns it into 已收藏 once the server answers.
		SelectBallSiteActivity site = venue(3);
		assertTrue(waitUntil(() -> "收藏".equals(text(site, R.id.tv_right))));
		site.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(() -> "已收藏".equals(text(site, R.id.tv_right))));

		// The collection list then holds exactly one venue. List positions are offset by one from
		// the bean rows, as the 1 + indexOf in myOrders shows, so position 1 is that venue.
		MyCollectionActivity collection = TestApp.open(MyCollectionActivity.class, null);
		ListView favourites = TestApp.list(collection, R.id.ptrlv_collection);
		assertTrue(waitUntil(() -> rows(favourites, BallManageBean.class).size() == 1));
		favourites.performItemClick(null, 1, 0);
		assertEquals(SelectBallSiteActivity.class.getName(), next(collection).getComponent().getClassName());

		// The arena list is awaited until its venue name appears, and a click there also opens a
		// venue page.
		ArenaActivity arena = TestApp.open(ArenaActivity.class, null);
		ListView arenas = (ListView) arena.findViewById(R.id.ptr_listview);
		assertTrue(waitUntil(() -> rows(arenas, BallManageBean.class).stream().anyMatch(v -> v.getName().equals("罗湖足球场"))));
		arenas.performItemClick(null, 0, 0);
		assertEquals(SelectBallSiteActivity.class.getName(), next(arena).getComponent().getClassName());

		// Reopening venue 3 must read the favourite back from the server. A second tap removes it,
		// and the user's loveFields list must end up empty.
		SelectBallSiteActivity again = venue(3);
		assertTrue(waitUntil(() -> "已收藏".equals(text(again, R.id.tv_right))));
		again.findViewById(R.id.layout_right).performClick();
		assertTrue(waitUntil(() -> "收藏".equals(text(again, R.id.tv_right))));
		assertTrue("unfavourited on the server", ((JSONObject) api("/User/info")).getJSONArray("loveFields").isEmpty());
	}

	@Test
	public void myOrders() throws Exception {
		// Reaches my orders through the Me tab's order entry; the wait covers the tab's layout
		// appearing after the click.
		TestApp.login("13800000001");
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_index).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_order) != null);
		main.findViewById(R.id.layout_order).performClick();
		MyOrderActivity orders = (MyOrderActivity) TestApp.follow(next(main));
		ListView list = TestApp.list(orders, R.id.ptrlv_orders);
		assertTrue(waitUntil(() -> rows(list, OrderBean.class).size() >= 3));
		// Finds the list position of order id 2: its index among the OrderBean rows plus one for
		// the offset position. Example: ids [3, 2, 1] give index 1, so row 2.
		int row = 1 + rows(list, OrderBean.class).stream().map(OrderBean::getId).collect(java.util.stream.Collectors.toList()).indexOf(2);
		View order = list.getAdapter().getView(row, null, list);
		assertEquals("南山文体中心球场", text(order, R.id.tv_title));
		assertEquals("已支付", text(order, R.id.tv_order_status));
		assertEquals("8人制", text(order, R.id.tv_number));
		assertEquals("半场", text(order, R.id.tv_type));
		assertEquals("¥ 250.0", text(order, R.id.tv_order_price));
		assertTrue(!text(order, R.id.tv_datetime).isEmpty());
		// The details button must start the order page with orderId 2 in its bundle, the same
		// extra that status() reads.
		order.findViewById(R.id.btn_details).performClick();
		Intent details = next(orders);
		assertEquals(ConfirmOrderActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2, details.getBundleExtra("bundle").getInt("orderId"));
		// failedLoadEnds checks that a pull-down refresh whose load fails still leaves the
		// refreshing state.
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) orders.findViewById(R.id.ptrlv_orders);
		assertTrue("a failed load ends the refresh", TestApp.failedLoadEnds(pull, () -> orders.onPullDownToRefresh(null)));
	}
}
