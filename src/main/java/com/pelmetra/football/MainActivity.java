/*
 * Hosts the app's five-tab main screen, where a NestRadioGroup drives a FragmentTabHost by mapping
 * each checked button id to a tab index from 0 to 4. On each resume it reads the cached user and
 * token from ACache and connects to RongIM when a user is cached and the activity is not yet
 * logged in, or when a cached change flag is set. It then requests the unread system-message count
 * and, when needed, the server config. Results come back through onSuccess keyed by request code,
 * updating the unread dot or caching contact fields. A receiver registered in onCreate shows the
 * dot and may start a delayed photo task for a tag.
 */
package com.pelmetra.football;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.aboutball.AboutBallFragment;
import com.pelmetra.football.ui.destinefield.DestineFieldFragment;
import com.pelmetra.football.ui.notice.NoticeFragment;
import com.pelmetra.football.ui.personal.PersonFragment;
import com.pelmetra.football.ui.team.TeamFragment;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.rong.RongCloudEvent;
import com.pelmetra.football.utils.rong.RongPhoto;
import com.pelmetra.football.view.NestRadioGroup;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NestRadioGroup.OnCheckedChangeListener {
    private FragmentTabHost mTabHost;
    private ImageView iv_unread;
    private NestRadioGroup rg_menu;
    private MessageBroadcastReceiver mBroadcastReceiver;
    /**
     * Set to true only in the RongIM connect success callback, so later resumes skip the first
     * reconnect branch in onResume.
     */
    private boolean isLogin = false;

    /**
     * Passed to JSONHttpResponseHandler and handed back as `what` in onSuccess and onFail, so the
     * two codes must stay distinct.
     */
    public static final int REQUEST_MESSAGE = 0x001;
    public static final int REQUEST_CONFIG = 0x002;

    private RongPhoto rongPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, with tab fragments placed in the
        // android.R.id.tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        rg_menu = (NestRadioGroup) findViewById(R.id.rg_menu);

        iv_unread = (ImageView) findViewById(R.id.iv_unread);
        rg_menu.setOnCheckedChangeListener(this);
        // Tab indexes follow insertion order, and onCheckedChanged selects by index, so reordering
        // these lines changes which fragment each radio button opens.
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("0"), AboutBallFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("1"), DestineFieldFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator("2"), PersonFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("3").setIndicator("3"), TeamFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("4").setIndicator("4"), NoticeFragment.class, null);
        mTabHost.setCurrentTab(0);

        mBroadcastReceiver = new MessageBroadcastReceiver();
        // The action string must match the one tested in onReceive, and the receiver is
        // unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter("com.pelmetra.football.messages"));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records whether the first branch already connected during this resume, so the second
        // branch cannot connect a second time. For example, with a cached user, isLogin false and
        // isChange set, the first branch connects, isLog becomes true, and the second is skipped,
        // which leaves isChange in the cache.
        boolean isLog = false;
        ACache mAcCache = ACache.get(this);
        UserBean userInfo = (UserBean) mAcCache.getAsObject("userBean");
        String token = mAcCache.getAsString("rongToken");
        String isChange = mAcCache.getAsString("isChange");
        if (userInfo != null && !isLogin) {
            isLog = true;
            reconnect(token, userInfo);
        }
        // When already logged in, a cached change flag is consumed by removing it, and the
        // connection is rebuilt with the cached token.
        if (userInfo != null && !TextUtils.isEmpty(isChange) && !isLog) {
            mAcCache.remove("isChange");
            reconnect(token, userInfo);
        }
        // Runs on every resume, whether or not a user is cached.
        getMessageCount();
        if (TextUtils.isEmpty(mAcCache.getAsString(""))) {
            getConfig();
        }
    }

    /**
     * On token or connect errors isLogin stays false, so the next onResume tries to connect again.
     */
    private void reconnect(String token, final UserBean user) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                if (RongIM.getInstance() != null) {
                    isLogin = true;
                    // RongPhoto is created one second after success on the tab host's UI handler,
                    // and until then rongPhoto is null, so the receiver skips the photo task.
                    mTabHost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rongPhoto = new RongPhoto(MainActivity.this);
                            rongPhoto.startPhoto();
                        }
                    }, 1000);
                    RongCloudEvent.init(MainActivity.this);
                    RongCloudEvent
                            .getInstance().setOtherListener();
                }
                LogUtils.i("fanbo", "");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not finish this activity; it starts the resolved home activity in a
        // new task instead, and every other key goes to the superclass.
        PackageManager pm = getPackageManager();
        ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME), 0);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_HOME);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        // Ids not listed fall to the default case and leave the current tab unchanged.
        switch (checkedId) {
            case R.id.rb_aboutball:
                mTabHost.setCurrentTab(0);
                break;
            case R.id.rb_destinefield:
                mTabHost.setCurrentTab(1);
                break;
            case R.id.rb_index:
                mTabHost.setCurrentTab(2);
                break;
            case R.id.rb_team:
                mTabHost.setCurrentTab(3);
                break;
            case R.id.rb_notification:
                mTabHost.setCurrentTab(4);
                break;

            default:
                break;
        }
    }

    private void getMessageCount() {
        RequestParams params = new RequestParams();
        // The reply reaches this activity's onSuccess or onFail with what equal to
        // REQUEST_MESSAGE.
        HttpUtils.getInstance(this).getSysMsgCount(params, new JSONHttpResponseHandler<>(this, BaseBean.class, REQUEST_MESSAGE));
    }

    private void getConfig() {
        RequestParams params = new RequestParams();
        HttpUtils.getInstance(this).getConfig(params, new JSONHttpResponseHandler<>(this, BaseBean.class, REQUEST_CONFIG));
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        switch (what) {
            case REQUEST_MESSAGE:
                LogUtils.i("smarhit", "" + entity.toString());
                try {
                    JSONObject object = new JSONObject(entity.getData());
                    if (object.getString("count").equals("0")) {
                        iv_unread.setVisibility(View.GONE);
                    } else {
                        iv_unread.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CONFIG:
                try {
                    // Both fields are read before anything is stored, so if either is missing the
                    // JSONException skips both puts.
                    JSONObject object = new JSONObject(entity.getData());
                    String tel = object.getString("");
                    String email = object.getString("email");

                    ACache aCache = ACache.get(this);
                    aCache.put("", tel);
                    aCache.put("email", email);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        LogUtils.i("smarhit", "" + ex.getMessage());
    }

    /**
     * Passing true hides the unread dot and false shows it; this public method is the way other
     * callers can change the dot.
     */
    public void setUnreadView(boolean isHide) {
        if (isHide) {
            iv_unread.setVisibility(View.GONE);
        } else {
            iv_unread.setVisibility(View.VISIBLE);
        }
    }

    class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read before the action is checked, and it is captured as final for the
            // delayed runnable.
            final String tagId = intent.getStringExtra("tagId");
            if (intent.getAction().equals("com.pelmetra.football.messages")) {
                if (!TextUtils.isEmpty(tagId) && rongPhoto != null) {
                    mTabHost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // rongPhoto is read when the runnable fires, one second after the
                            // broadcast.
                            rongPhoto.startOncePhoto(tagId);
                        }
                    }, 1000);
                }
                // The dot is shown for every matching broadcast, whether or not a tagId came with
                // it.
                iv_unread.setVisibility(View.VISIBLE);
            }
        }
    }

}
