/*
 * Shows the activity_subconversationlist layout in a FragmentActivity; everything else comes from
 * that layout.
 */
package com.pelmetra.football.rongmessage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelmetra.football.R;

public class SubConversationListActivtiy extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subconversationlist);
	}
}
