package com.pelmetra.football.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small count shown on a row's icon.
 */
public class BadgeView extends TextView {

	/**
	 * This view only comes from layouts and otherwise acts as a plain TextView.
	 */
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
