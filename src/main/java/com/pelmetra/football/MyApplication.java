/*
 * Starts the image loader, the RongIM chat client and JPush push once per process in onCreate, and
 * keeps a list of activities registered through addActivity and dropped through popActivity.
 */
package com.pelmetra.football;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * The app: starts the image loader, chat and push once, and keeps the open activities.
 */
public class MyApplication extends Application {

	/**
	 * A LinkedList in call order; duplicates are kept, and popActivity removes only the first
	 * equal entry, so an activity added twice is still listed once after one pop.
	 */
	private final List<Activity> mActivities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void popActivity(Activity activity) {
		mActivities.remove(activity);
	}
}
