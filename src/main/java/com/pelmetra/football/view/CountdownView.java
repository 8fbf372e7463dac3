/*
 * Shows a running countdown: start cancels any earlier timer, shows the time at once and then
 * updates it each second until zero. Detaching the view cancels the timer.
 */
package com.pelmetra.football.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down to a moment, showing the days, hours, minutes and seconds left.
 */
public class CountdownView extends TextView {

	private CountDownTimer mTimer;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(long millis) {
		if (mTimer != null) {
			mTimer.cancel();
		}
		show(Math.max(millis, 0));
		// A zero or negative time shows all zeros and starts no timer.
		if (millis <= 0) {
			return;
		}
		mTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				show(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				show(0);
			}
		}.start();
	}

	private void show(long millis) {
		long seconds = millis / 1000;
		// For 90061000 ms, 90061 s gives 1 day, 1 hour, 1 minute and 1 second, shown as
		// 1天01:01:01.
		setText(String.format("%d天%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
