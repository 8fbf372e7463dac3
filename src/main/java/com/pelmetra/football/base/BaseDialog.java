/*
 * Frames a content view supplied by a subclass inside a shared dialog layout with a title bar, an
 * icon, and sure and cancel buttons. The constructor sets dialog_base; init then looks up the
 * parts, inserts getContent's view into layout_content, wires both buttons to onClick and sizes
 * the window. Callers then set the title, icon, button text, visibility and listeners. The two
 * visibility setters share three flags, so the content background matches whichever of the title
 * bar and buttons remain.
 */
package com.pelmetra.football.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.utils.DensityUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private LinearLayout layout_title;
	private ImageView iv_icon;
	private TextView tv_title;
	private LinearLayout layout_content;
	private Button btn_sure, btn_cancel;
	private View view_btnDevide;
	private View view_horizontaldevide;
	private View.OnClickListener mSureListener, mCancelListener;
	private View mContentView;
	private boolean btnSureVisiable = true, btnCancelVisiable = true,titleBarVisiable = true;
    public BaseDialog(Context context,
			int themeResId) {
		super(context, themeResId);
		// init depends on dialog_base being set first, since every lookup there uses findViewById
		// on it.
		setContentView(R.layout.dialog_base);
		init();
	}

	public BaseDialog(Context context) {
		this(context, R.style.MyDialog);
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		view_btnDevide = findViewById(R.id.view_btndevide);
		view_horizontaldevide = findViewById(R.id.view_horizontaldevide);

		// getContent runs inside the superclass constructor, before a subclass's field
		// initialisers and constructor body. It can therefore use only its inflater argument, not
		// subclass fields.
		mContentView = getContent(mInflater);
		layout_content.addView(mContentView);

		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		int parentWidth = DensityUtil.getWidth(getContext());
		// The dialog is five sevenths of the screen width, in integer math: a 1080-pixel screen
		// gives 5400 / 7 = 771.
		lp.width = parentWidth * 5 / 7;
		dialogWindow.setAttributes(lp);
		// Touches outside the dialog don't dismiss it.
		setCanceledOnTouchOutside(false);
	}

	public abstract View getContent(LayoutInflater inflater);

	public void setTitleText(String title) {
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setIcon(Bitmap icon) {
		if (iv_icon != null) {
			iv_icon.setImageBitmap(icon);
		}
	}
	/**
	 * Only hides: passing true records the flag but doesn't re-show a title bar hidden earlier. If
	 * both buttons are also hidden, the content takes the fully rounded background, overriding the
	 * title-less one.
	 */
	public void setTitleBarVisiable(boolean visiable){
		titleBarVisiable=visiable;
		if(!visiable){
			layout_title.setVisibility(View.GONE);
			layout_content.setBackgroundResource(R.drawable.shape_dialog_title_bg);
		}
		if(!btnSureVisiable && !btnCancelVisiable){
			layout_content.setBackgroundResource(R.drawable.shape_borderrandus_bg);
		}
	}
	/**
	 * 设置按钮的可见性
	 * @param sureVisiable 确认按钮是否可见
	 * @param cancelVisiable 取消按钮是否可见
	 */
	public void setBtnVisiable(boolean sureVisiable, boolean cancelVisiable) {
		btnSureVisiable = sureVisiable;
		btnCancelVisiable = cancelVisiable;
		// When one button is hidden, the other takes the single-button selector and the divider
		// between them is removed.
		if (!sureVisiable) {
			btn_sure.setVisibility(View.GONE);
			if (cancelVisiable) {
				btn_cancel
						.setBackgroundResource(R.drawable.btn_dialog_single_selector);
				view_btnDevide.setVisibility(View.GONE);
			}
		}
		if (!cancelVisiable) {
			btn_cancel.setVisibility(View.GONE);
			if (sureVisiable) {
				btn_sure.setBackgroundResource(R.drawable.btn_dialog_single_selector);
				view_btnDevide.setVisibility(View.GONE);
			}
		}
		// With no buttons, the horizontal divider also goes. The fully rounded background is
		// applied here too if the title bar is hidden, so the result is the same whichever setter
		// is called first.
		if(!cancelVisiable && !sureVisiable){
			view_horizontaldevide.setVisibility(View.GONE);
			view_btnDevide.setVisibility(View.GONE);
			if(!titleBarVisiable){
				layout_content.setBackgroundResource(R.drawable.shape_borderrandus_bg);
			}
		}
	}

	public void setBtnText(String sureText, String cancelText) {
		btn_sure.setText(sureText);
		btn_cancel.setText(cancelText);
	}

	/**
	 * 设置按钮的点击事件
	 * 
	 * @param onSureClickListener
	 *            确认按钮的点击事件
	 * @param onCancelClickListener
	 *            取消按钮的点击事件
	 */
	public void setBtnClickListener(View.OnClickListener onSureClickListener,
			View.OnClickListener onCancelClickListener) {
		mSureListener = onSureClickListener;
		mCancelListener = onCancelClickListener;
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}

	protected View getContentView() {
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		// A registered listener replaces the default dismiss, so it must dismiss the dialog itself
		// if the dialog should close. With no listener, a tap just dismisses.
		switch (v.getId()) {
		case R.id.btn_sure:
			if (mSureListener != null) {
				mSureListener.onClick(v);
			} else {
				dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (mCancelListener != null) {
				mCancelListener.onClick(v);
			} else {
				dismiss();
			}
			break;
		}

	}

}
