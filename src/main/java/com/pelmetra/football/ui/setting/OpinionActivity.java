/*
 * Sends user feedback to the server. The title bar's right area becomes a send button; tapping it
 * checks the text field, opens a progress dialog and posts the trimmed text through HttpUtils with
 * a JSONHttpResponseHandler bound to this activity. The request ends in onSuccess or onFail, and
 * each of them closes that dialog, so showProgressDialog must run before the call. A success shows
 * the server's message and closes the screen, while a failure shows the error message.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;

public class OpinionActivity extends BaseActivity {
	private TextView tv_title_right;
    private EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		setTitle("意见反馈");
		tv_title_right = (TextView) findViewById(R.id.tv_right);
        et_feedback =(EditText)findViewById(R.id.et_feedback);
		tv_title_right.setText("发送");
		// The click is taken on layout_right, not on tv_right, which only carries the label.
		layout_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.layout_right:
                // An empty or whitespace-only field is rejected; the text is sent trimmed.
                if (TextUtils.isEmpty(et_feedback.getText().toString().trim())){
                    PromptManager.showToast(getApplicationContext(), "请输入反馈的内容！");
						return;
                }
                RequestParams params = new RequestParams();
                params.add("content",et_feedback.getText().toString().trim());
                PromptManager.showProgressDialog(OpinionActivity.this);
                HttpUtils.getInstance(this).feedback(params, new JSONHttpResponseHandler<BaseBean>(this,
                        BaseBean.class));
            break;
		}
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
        PromptManager.showToast(getApplicationContext(),entity.getMessage());
		// Finishing only on success lets the user resend after a failure without retyping, since
		// the screen and its text stay.
		finish();
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(),ex.getMessage());
	}
}
