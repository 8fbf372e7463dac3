/*
 * Builds the personal center tab: a profile header (photo, name, position, team, follows, fans,
 * invite code, score) plus entries that open the fans, follows, orders, ball games, collection,
 * settings, edit and login screens. onResume picks the logged-in or logged-out layout depending on
 * whether a "userBean" object is cached in ACache, and when logged in it fetches fresh user info.
 * onSuccess stores the returned UserBean back in the cache under that key and passes it to
 * showData, which fills the views. onClick checks the cached "sessionKey" before opening orders,
 * ball games, collection or settings.
 */
package com.pelmetra.football.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.MainActivity;
import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseFragment;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.setting.SettingActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.PromptManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心Fragment
 */
public class PersonFragment extends BaseFragment {
    /**
     * Inflated once and kept across view recreation, so the looked-up views and their listeners
     * survive.
     */
    private View rootView;
    private LinearLayout layout_fans;
    private LinearLayout layout_attention;
    private LinearLayout layout_order;
    private LinearLayout layout_collection;
    private LinearLayout layout_ballgame;
    private LinearLayout layout_set;
    private TextView tv_attention, tv_invitecode;
    private TextView tv_fans;
    private TextView tv_score;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_team_name;
    private Button btn_edit;
    /**
     * The last user returned by the server. It is null until the first successful fetch, and it is
     * passed unchanged to the fans and follows screens.
     */
    private UserBean userBean;
    private DisplayImageOptions options;
    private Button btn_login;
    private LinearLayout layout_login;
    private LinearLayout layout_unlogin;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse rootView.
        if (rootView == null) {
            // Inflated with no parent, so the root's XML layout params are not resolved against
            // the container.
            rootView = inflater.inflate(R.layout.fragment_me, null);
            initView(rootView);
        }
        // A reused rootView may still be attached to the container of an earlier view. A View can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView) {
        iv_photo = (ImageView) rootView.findViewById(R.id.iv_photo);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_role = (TextView) rootView.findViewById(R.id.tv_role);
        tv_team_name = (TextView) rootView.findViewById(R.id.tv_team_name);
        btn_edit = (Button) rootView.findViewById(R.id.btn_edit);
        layout_attention = (LinearLayout) rootView.findViewById(R.id.layout_attention);
        tv_attention = (TextView) rootView.findViewById(R.id.tv_attention);
        layout_fans = (LinearLayout) rootView.findViewById(R.id.layout_fans);
        tv_fans = (TextView) rootView.findViewById(R.id.tv_fans);
        tv_score = (TextView) rootView.findViewById(R.id.tv_score);
        tv_attention = (TextView) rootView.findViewById(R.id.tv_attention);
        tv_invitecode = (TextView) rootView.findViewById(R.id.tv_invitecode);
        layout_order = (LinearLayout) rootView.findViewById(R.id.layout_order);
        layout_collection = (LinearLayout) rootView.findViewById(R.id.layout_collection);
        layout_ballgame = (LinearLayout) rootView.findViewById(R.id.layout_ballgame);
        layout_set = (LinearLayout) rootView.findViewById(R.id.layout_set);
        layout_login = (LinearLayout) rootView.findViewById(R.id.layout_login);
        layout_unlogin = (LinearLayout) rootView.findViewById(R.id.layout_unlogin);
        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        // Every click listener is this fragment, so each tap ends up in onClick and is told apart
        // there by view id.
        btn_edit.setOnClickListener(this);
        layout_attention.setOnClickListener(this);
        layout_fans.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        layout_collection.setOnClickListener(this);
        layout_ballgame.setOnClickListener(this);
        layout_set.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached UserBean means the user is logged in. The header is filled only once
        // getUserInfo's reply arrives.
        if (ACache.get(getActivity()).getAsObject("userBean") != null) {//已经登录
            layout_login.setVisibility(View.VISIBLE);
            layout_unlogin.setVisibility(View.GONE);
            tv_invitecode.setVisibility(View.VISIBLE);
            getUserInfo();
        } else {//未登录
            layout_login.setVisibility(View.GONE);
            layout_unlogin.setVisibility(View.VISIBLE);
            tv_invitecode.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setUnreadView(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The session is read on every click, so a login or logout elsewhere takes effect without
        // recreating the fragment.
        String session = ACache.get(getActivity()).getAsString("sessionKey");
        switch (v.getId()) {
            case R.id.btn_login://跳转到登录
                changeView(LoginActivity.class, null);
                break;
            case R.id.layout_fans://跳转到粉丝
                Bundle bundle = new Bundle();
                // userBean is null if no user info has arrived yet, and MyFousActivity then sends
                // its request with no id.
                bundle.putSerializable("userBean", userBean);
                changeView(MyFousActivity.class, bundle);
                break;
            case R.id.btn_edit://跳转到个人信息
                changeView(PersonInfoActivity.class, null);
                break;
            case R.id.layout_attention://跳转到关注
                Bundle attentionBundle = new Bundle();
                attentionBundle.putSerializable("userBean", userBean);
                // Same handover as for fans, but to the follows screen.
                changeView(MyAttentionActivity.class, attentionBundle);
                break;
            case R.id.layout_order://跳转到订单
                // The order, ball game, collection and settings entries need a non-empty session
                // key and open login otherwise; fans, follows and edit open with no check.
                if (TextUtils.isEmpty(session)) {
                    changeView(LoginActivity.class, null);
                } else {
                    changeView(MyOrderActivity.class, null);
                }
                break;
            case R.id.layout_ballgame:
                if (TextUtils.isEmpty(session)) {
                    changeView(LoginActivity.class, null);
                } else {
                    changeView(MyBallGameActivity.class, null);
                }

                break;
            case R.id.layout_collection:
                if (TextUtils.isEmpty(session)) {
                    changeView(LoginActivity.class, null);
                } else {
                    changeView(MyCollectionActivity.class, null);
                }
                break;
            case R.id.layout_set:
                if (TextUtils.isEmpty(session)) {
                    changeView(LoginActivity.class, null);
                } else {
                    changeView(SettingActivity.class, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取当前用户的信息
     */
    private void getUserInfo() {
        HttpUtils mHttpUtils = HttpUtils.getInstance(getActivity());
        // The request is sent with empty params. The handler is built with UserBean.class, which
        // onSuccess relies on when it casts the reply.
        mHttpUtils.getUserInfo(new RequestParams(), new JSONHttpResponseHandler<>(this, UserBean.class));
    }

    @Override
    public void onSuccess(int what, int status, BaseBean entity) {
        super.onSuccess(what, status, entity);
        // The cast relies on the handler type set in getUserInfo, the only request this fragment
        // sends.
        userBean = (UserBean) entity;
        // Caching the user keeps onResume choosing the logged-in layout on later visits.
        ACache.get(getActivity()).put("userBean", userBean);
        showData();
    }

    /**
     * 显示信息
     */
    private void showData() {
        if (userBean != null) {
            layout_login.setVisibility(View.VISIBLE);
            layout_unlogin.setVisibility(View.GONE);
            // The options are rebuilt on every call. The default photo shows while loading, when
            // the URL is empty, and when the load fails.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.drawable.icon_photo_default)
                    .showImageOnLoading(R.drawable.icon_photo_default)
                    .showImageOnFail(R.drawable.icon_photo_default)
                    .build();
            ImageLoader.getInstance().displayImage(userBean.getHeadImg(), iv_photo, options);
            tv_name.setText(userBean.getName());
            tv_role.setText(userBean.getPosition());
            // The team, follows and fans fields are optional. Without a team the team name is
            // cleared; a missing follows or fans list keeps whatever text its view showed before.
            if (userBean.getTeam() != null) {
                tv_team_name.setText("所属球队:" + userBean.getTeam().getName());
            } else {
                tv_team_name.setText("");
            }
            if (userBean.getFollows() != null) {
                tv_attention.setText(userBean.getFollows().size() + "");
            }
            if (userBean.getFans() != null) {
                tv_fans.setText(userBean.getFans().size() + "");
            }
            tv_invitecode.setText(userBean.getInviteCode());
            tv_score.setText("积分:" + userBean.getScore());
        } else {
            tv_invitecode.setText("");
            layout_unlogin.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(int what, int status, AppException ex) {
        super.onFail(what, status, ex);
        // Only a toast is shown, and the layouts stay as onResume set them. A logged-in user whose
        // fetch fails keeps seeing the values shown earlier.
        PromptManager.showToast(getActivity(), ex.getMessage());
    }
}
