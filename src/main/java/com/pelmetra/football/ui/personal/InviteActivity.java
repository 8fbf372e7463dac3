/*
 * Shows two invite options. The contacts entry only pops a toast, while the scan entry opens the
 * barcode capture screen.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.utils.PromptManager;
import com.zbar.lib.CaptureActivity;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity {
    private LinearLayout layout_goodfriends, layout_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inivite);
        initView();
    }

    private void initView() {
        setTitle("邀请好友");
        // The right title-bar button is hidden because this screen has no action for it.
        layout_right.setVisibility(View.GONE);
        layout_goodfriends = (LinearLayout) findViewById(R.id.layout_goodfriends);
        layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
        layout_goodfriends.setOnClickListener(this);
        layout_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_goodfriends:
                PromptManager.showToast(getApplicationContext(), "点击了通讯录好友");
                break;
            case R.id.layout_scan:
                // Passing null opens the capture screen with no bundle of extra data.
                changeView(CaptureActivity.class, null);
                break;
        }
    }
}
