/*
 * Lets the user edit one text value passed in through the intent bundle and hands it back to the
 * calling screen. The bundle's "type" goes back as the result code, and the trimmed text goes back
 * in the result intent under "content".
 */
package com.pelmetra.football.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.utils.PromptManager;

/**
 * 编辑界面
 */
public class EditInfoActivity extends BaseActivity {

    private EditText et_content;
    private String content;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editiinfo);
        et_content = (EditText) findViewById(R.id.et_content);
        showContent();

        // The title-bar right button acts as the save action, and its clicks reach onClick below.
        if (layout_right != null) {
            layout_right.setOnClickListener(this);
        }
    }

    // 显示内容
    private void showContent() {

        Bundle bundle = this.getIntent().getBundleExtra(BUNDLE);
        if (bundle != null) {
            type = bundle.getInt("type");
            content = bundle.getString("content");
        }
        setTitle("编辑信息");
        // With no bundle, or with empty content, the field starts blank.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_right:
                // The check uses the untrimmed text, so input of only spaces passes and is
                // returned as an empty string.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    PromptManager.showToast(getApplicationContext(), "信息不能为空！");
                    return;
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("content", et_content.getText().toString().trim());
                    // The caller learns which field was edited from the result code. For example,
                    // a caller that passes type 3 sees resultCode 3. With no bundle, type stays 0.
                    setResult(type, mIntent);
                    finish();
                }
                break;
        }
    }
}
