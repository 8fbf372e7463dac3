/*
 * Settings hub that opens the account, feedback, general, privacy and about screens and logs the
 * user out. Logout runs locally in onClick: it disconnects RongIM if an instance exists, keeps the
 * current user's phone as "LatestAccount", sets "isChange", removes the login entries from ACache
 * and hides the logout button. onSuccess does a similar cleanup for a server response and onFail
 * restores the button, though no request is started in this class.
 */
package com.pelmetra.football.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.PromptManager;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity {
   private LinearLayout line_account, // 账号与安全
           layout_opinion, // 意见反馈
           layout_general, // 通用
           layout_privacy, // 隐私
           layout_about;// 关于
    private Button btn_teaminfo_loginout; // 退出登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        layout_right.setVisibility(View.GONE);
        line_account=(LinearLayout)findViewById(R.id.line_account);
        layout_opinion=(LinearLayout)findViewById(R.id.layout_opinion);
        layout_general=(LinearLayout)findViewById(R.id.layout_general);
        layout_about=(LinearLayout)findViewById(R.id.layout_about);
        layout_privacy=(LinearLayout)findViewById(R.id.layout_privacy);
        btn_teaminfo_loginout=(Button)findViewById(R.id.btn_teaminfo_loginout);
        // All six views share this activity as click listener, and onClick dispatches on the view
        // id after the base handler runs.
        line_account.setOnClickListener(this);
        layout_opinion.setOnClickListener(this);
        layout_general.setOnClickListener(this);
        layout_privacy.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        btn_teaminfo_loginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_privacy:
                changeView(PrivacyActivity.class,null);
                break;
            case R.id.layout_general:
                changeView(GeneralActivity.class,null);
                break;
            case R.id.layout_about:
                changeView(AboutActivity.class,null);
                break;
            case R.id.line_account:
                changeView(AccountActivity.class, null);
                break;
            case R.id.layout_opinion:
                changeView(OpinionActivity.class,null);
                break;
            case R.id.btn_teaminfo_loginout:
                // Both the kit instance and its underlying client are disconnected; the null check
                // skips this when getInstance returns null.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().getRongIMClient().disconnect();
                }
                // The toast is shown before the cache is touched; nothing here waits on a server
                // reply.
                PromptManager.showToast(getApplicationContext(), "退出成功");
                ACache mAcCache = ACache.get(this);
                // The phone of the current user is saved as "LatestAccount" before "userBean" is
                // removed, so this put must stay ahead of the removals; if "userBean" is absent
                // there is no user and no phone to keep.
                UserBean userBean = (UserBean) mAcCache.getAsObject("userBean");
                if (userBean != null) {
                    mAcCache.put("LatestAccount", userBean.getTel());
                }
                // The "isChange" entry is written with the value "change" on every logout from
                // this button.
                mAcCache.put("isChange", "change");
                // These removals drop the stored userBean and the rongToken, sessionKey, expire
                // and isLogin entries.
                mAcCache.remove("userBean");
                mAcCache.remove("userBean");
                mAcCache.remove("rongToken");
                mAcCache.remove("sessionKey");
                mAcCache.remove("expire");
                mAcCache.remove("isLogin");
                // The button stays hidden after logout; onFail is the place that shows it again.
                btn_teaminfo_loginout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        PromptManager.closeProgressDialog();
        PromptManager.showToast(getApplicationContext(), "退出成功");
        ACache mAcCache = ACache.get(this);
        mAcCache.put("LatestAccount", ((UserBean) mAcCache.getAsObject("userBean")).getTel());
        mAcCache.remove("userBean");
        mAcCache.remove("rongToken");
        mAcCache.remove("sessionKey");
        mAcCache.remove("expire");
        mAcCache.remove("isLogin");
        btn_teaminfo_loginout.setVisibility(View.GONE);
    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        PromptManager.closeProgressDialog();
        PromptManager.showToast(getApplicationContext(), ex.getMessage());
        btn_teaminfo_loginout.setVisibility(View.VISIBLE);
    }
}
