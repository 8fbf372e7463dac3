package com.pelmetra.football.utils.rong;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Listens to the chat service once connected: each message that arrives is announced with the
 * "com.pelmetra.football.messages" broadcast, its conversation's id as "tagId".
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mRongCloudInstance;

	private final Context mContext;

	private RongCloudEvent(Context context) {
		// The application context is kept, so the static instance does not hold an activity alive.
		mContext = context.getApplicationContext();
	}

	public static void init(Context context) {
		// The first call wins; contexts passed in later calls are ignored.
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent(context);
		}
	}

	public static RongCloudEvent getInstance() {
		// This returns null until init has run.
		return mRongCloudInstance;
	}

	public void setOtherListener() {
		// Messages are announced only after this has been called.
		RongIMClient.setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		Intent intent = new Intent("com.pelmetra.football.messages");
		intent.putExtra("tagId", message.getTargetId());
		mContext.sendBroadcast(intent);
		return false;
	}
}
