/*
 * Keeps one RadioButton checked among buttons nested anywhere under this layout. Buttons are
 * hooked as children are added, and a button becoming checked calls check with its id. check walks
 * the whole tree, sets each button's state from its id, then tells the listener. mProtect is true
 * during that walk, so the setChecked calls it makes do not re-enter check.
 */
package com.pelmetra.football.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside other layouts of it: checking one unchecks the rest
 * and tells the listener.
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener mListener;
	private boolean mProtect;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecks are ignored, so only the newly checked button drives a change.
			if (mProtect || !isChecked) {
				return;
			}
			check(button.getId());
		}
	};

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		hook(child);
	}

	/**
	 * Buttons inside an added group are hooked through recursion; other views are skipped.
	 */
	private void hook(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hook(group.getChildAt(i));
			}
		}
	}

	public void check(int id) {
		mProtect = true;
		uncheckOthers(this, id);
		mProtect = false;
		if (mListener != null) {
			mListener.onCheckedChanged(this, id);
		}
	}

	private void uncheckOthers(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A button is checked exactly when its id equals id, so every other button is
			// unchecked.
			if (child instanceof RadioButton) {
				((RadioButton) child).setChecked(child.getId() == id);
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, id);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
}
