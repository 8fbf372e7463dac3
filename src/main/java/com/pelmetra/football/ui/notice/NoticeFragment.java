/*
 * Shows the messages tab, whose only listener is on the court message entry; tapping it opens
 * CourtMessageActivity with no extras.
 */
package com.pelmetra.football.ui.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.ui.CourtMessageActivity;

/**
 * 消息: the messages tab, whose one entry opens the game and team messages.
 */
public class NoticeFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice, container, false);
		view.findViewById(R.id.layout_courtmessage).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Other clicks routed here are ignored, and BaseFragment's onClick is not called.
		if (v.getId() == R.id.layout_courtmessage) {
			changeView(CourtMessageActivity.class, null);
		}
	}
}
