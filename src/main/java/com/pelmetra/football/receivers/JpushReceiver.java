/*
 * Handles JPush broadcasts by action. The registration id is saved to ACache under registerId.
 * Custom messages and arriving notifications are logged and then announced again as an app-wide
 * broadcast. Opening a notification starts CourtMessageActivity, and any other action is only
 * logged.
 */
package com.pelmetra.football.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pelmetra.football.ui.CourtMessageActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LogUtils;

/**
 * 极光推送广播接收者
 */
public class JpushReceiver extends BroadcastReceiver {

	/**
	 * Cache key under which the registration id is saved, so other code can read it back from
	 * ACache.
	 */
	public static final String REGISTERID = "registerId";

	/**
	 * Not used by the code shown here.
	 */
	public static final String KEY = "mJpushBean";

	@Override
	public void onReceive(Context context, Intent intent) {

		// Every branch except the last reads its values from this bundle.
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String registerId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			// 注册
			ACache.get(context).put(REGISTERID, registerId);

			LogUtils.i("smarhit", "registerId=" + registerId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println(
					"收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// A custom message shows nothing on screen here; the log line and the refresh
			// broadcast are all it produces.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("title:").append(
					bundle.getString(JPushInterface.EXTRA_TITLE) + "\n");
			stringBuilder.append("content:").append(
					bundle.getString(JPushInterface.EXTRA_MESSAGE) + "\n");
			stringBuilder.append("extra:").append(
					bundle.getString(JPushInterface.EXTRA_EXTRA));
			LogUtils.i("JpushReceiver", stringBuilder.toString());
			sendMessageReceiver(context);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.i("JpushReceiver", "收到了通知， 内容如下:");
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("title:").append(
					bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) + "\n");
			stringBuilder.append("content:").append(
					bundle.getString(JPushInterface.EXTRA_ALERT) + "\n");
			stringBuilder.append("extra:").append(
					bundle.getString(JPushInterface.EXTRA_EXTRA) + "\n");
			stringBuilder.append("type:").append(
					bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
			LogUtils.i("JpushReceiver", stringBuilder.toString());
			// Arriving notifications send the same refresh signal as custom messages, so listeners
			// cannot tell the two apart.
			sendMessageReceiver(context);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("打开title:").append(
					bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) + "\n");
			stringBuilder.append("content:").append(
					bundle.getString(JPushInterface.EXTRA_ALERT) + "\n");
			stringBuilder.append("extra:").append(
					bundle.getString(JPushInterface.EXTRA_EXTRA) + "\n");
			stringBuilder.append("type:").append(
					bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
			LogUtils.i("JpushReceiver", stringBuilder.toString());

			Intent mIntent = new Intent(context, CourtMessageActivity.class);
			// Needed because a receiver's context is not an Activity, and starting an activity
			// from such a context requires a new task.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);

		} else {

			LogUtils.i("JpushReceiver", "Unhandled intent - " + intent.getAction());

		}
	}

	/**
	 * 发送收到新消息的广播
	 * 
	 * @param context
	 */
	private void sendMessageReceiver(Context context) {
		// Listeners registered for "com.pelmetra.football.messages" refresh on this; no extras
		// are sent, only the signal.
		Intent notificationIntent = new Intent();
		notificationIntent.setAction("com.pelmetra.football.messages");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.sendBroadcast(notificationIntent);
	}
}
