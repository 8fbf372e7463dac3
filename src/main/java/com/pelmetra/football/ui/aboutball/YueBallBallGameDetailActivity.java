/*
 * Shows one football match (a "campaign") and lets the user join, leave, pay the field fee, open
 * the group chat, share, call the field or see it on a map. onCreate takes the campaign from the
 * intent bundle and binds the views, and every onResume asks the server for fresh campaign info.
 * Each network reply comes back through onSuccess with the request code it was sent with.
 * onSuccess then parses and redisplays it, shows a toast, or closes the screen. showData fills the
 * views from the parsed bean and then calls logic, which picks the pay, exit and join buttons.
 * That choice depends on the match type ("user" or "team"), whether it is full or has started, and
 * the current user's role. All handlers share the campaignBean field, and each detail reply
 * replaces it.
 */
package com.pelmetra.football.ui.aboutball;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.pelmetra.football.R;
import com.pelmetra.football.adapter.YueBallDetailAdapter;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CampaignBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.GaoDeActivity;
import com.pelmetra.football.ui.LoginActivity;
import com.pelmetra.football.ui.destinefield.ConfirmOrderActivity;
import com.pelmetra.football.ui.team.TeamDetailActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.DateUtil;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.view.CountdownView;
import com.pelmetra.football.view.MyGridView;
import com.pelmetra.football.view.share.ShareModel;
import com.pelmetra.football.view.share.SharePopupWindow;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the player grid's item listener, so taps on grid cells come back through
 * onItemClickListenter.
 */
public class YueBallBallGameDetailActivity extends BaseActivity implements YueBallDetailAdapter.OnItemClickListenter {
    /**
     * 加入
     */
    public static final int JOINCAMPAIGN = 0x100;
    /**
     * 详情
     */
    public static final int BALLSITEDETAIL = 0x101;
    /**
     * Request code handled in onSuccess exactly like BALLSITEDETAIL: the reply data is parsed as a
     * campaign and redisplayed.
     */
    public static final int CREATECAMPAIGN = 0x102;
    /**
     * 退出
     */
    public static final int EXIT_CAMPAIGN = 0x103;
    /**
     * 分享内容
     */
    public static final int SHARE_CONTENT = 0x104;
    /**
     * View fields are bound once in initView; the grid view is only looked up in showData.
     */
    private Button btn_add;
    private MyGridView myg_ballgame;
    private ImageView iv_phone;
    /**
     * Starts as the bean passed in the intent and is replaced by every detail reply; every request
     * and click handler reads its id or fields.
     */
    private CampaignBean campaignBean;
    private ImageView iv_right;
    /**
     * Created only for "user" campaigns that have at least one player, so logic checks it for null
     * before use.
     */
    private YueBallDetailAdapter mAdapter;
    private Button btn_out;
    private String gameType;
    private Button btn_pay;
    private ImageView civ_team1;
    private ImageView civ_team2;
    private ImageView iv_campaign;
    /**
     * Rebuilt on every share reply.
     */
    private SharePopupWindow share;
    private TextView tv_tema_lable;
    private ImageView iv_message;
    private ImageView iv_loaction;
    private TextView tv_date;
    private TextView tv_persons;
    private TextView tv_arenaname;
    private TextView tv_address;
    private LinearLayout layout_campaign;
    private TextView tv_name1;
    private TextView tv_name2;
    private CountdownView cv_countdownViewTest5;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_pay1;
    private ImageView iv_pay2;
    private TextView tv_team_position;
    private TextView tv_timeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yueball_ballgame_detail);
        setTitle("球赛详情");
        // The bundle is read under the key BUNDLE; if it is absent, neither campaignBean nor
        // gameType is set.
        Bundle bundleExtra = getIntent().getBundleExtra(BUNDLE);
        if (bundleExtra != null) {
            campaignBean = (CampaignBean) bundleExtra.getSerializable("campaignBean");
            gameType = bundleExtra.getString("gameType");
        }
        // Only binds views and listeners; the data is loaded later by onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on each return from the pay, invite or team screens started
        // here, so buttons and player lists match the server's current state.
        getBallSiteDetail();
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // Binds every view except the player grid and routes all clicks to this activity's
        // onClick.
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_tema_lable = (TextView) findViewById(R.id.tv_tema_lable);
        tv_timeout = (TextView) findViewById(R.id.tv_timeout);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_persons = (TextView) findViewById(R.id.tv_persons);  //几人制
        tv_team_position = (TextView) findViewById(R.id.tv_team_position);
        iv_campaign = (ImageView) findViewById(R.id.iv_campaign);
        tv_arenaname = (TextView) findViewById(R.id.tv_arenaname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_loaction = (ImageView) findViewById(R.id.iv_loaction);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_out = (Button) findViewById(R.id.btn_out); //退出
        btn_add = (Button) findViewById(R.id.btn_add); //加入球赛
        layout_campaign = (LinearLayout) findViewById(R.id.layout_campaign);
        civ_team1 = (ImageView) findViewById(R.id.civ_team1);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        civ_team2 = (ImageView) findViewById(R.id.civ_team2);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        cv_countdownViewTest5 = (CountdownView) findViewById(R.id.cv_countdownViewTest5);
        iv_pay1 = (ImageView) findViewById(R.id.iv_pay1);
        iv_pay2 = (ImageView) findViewById(R.id.iv_pay2);

        iv_right.setOnClickListener(this);
        iv_loaction.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        // layout_right comes from the base activity and shares the same click handler.
        layout_right.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        civ_team1.setOnClickListener(this);
        civ_team2.setOnClickListener(this);
    }

    /**
     * A null bean leaves the screen unchanged.
     */
    private void showData(CampaignBean campaignBean) {
        if (campaignBean != null) {
            //判断显示
            tv_tema_lable.setText(campaignBean.getState());
            // The capacity shown is persons per side times two. For example, 5-a-side shows
            // "(3/10)" with 3 players; no player list counts as none.
            btn_add.setText("加入球赛\n(" + (campaignBean.getPlayers() == null ? 0 : campaignBean.getPlayers().size()) + "/" + campaignBean.getPersons() * 2 + ")");
            // Field name, image, address, time range and countdown are only filled when a field
            // manager is present.
            if (campaignBean.getFieldManager() != null) {
                ImageLoader.getInstance().displayImage(campaignBean.getFieldManager().getHeadImg(), iv_campaign, getImageShowOptions());
                tv_arenaname.setText(campaignBean.getFieldManager().getName());
                tv_address.setText("地址: " + campaignBean.getFieldManager().getLocation());
                // playTime holds start and end joined by "-", e.g. "18:00-20:00" gives "18:00" and
                // "20:00". The countdown then runs for the milliseconds left until startTime;
                // logic hides it once the match has started.
                String[] dates = campaignBean.getPlayTime().split("-");
                tv_start_time.setText(dates[0]);
                tv_end_time.setText(dates[1]);
                //时间差
                cv_countdownViewTest5.start(DateUtil.StringTolong(campaignBean.getStartTime(), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis());
            }
            tv_date.setText(DateUtil.formatDate(campaignBean.getStartTime(), "yyyy-MM-dd"));
            tv_persons.setText(campaignBean.getPersons() + "人制");
            // The type chooses the layout: "user" hides the team row and shows players in the
            // grid, while "team" shows both team avatars. Any other type gets only the common
            // fields.
            if (!TextUtils.isEmpty(campaignBean.getType())) {
                if (campaignBean.getType().equals("user")) {
                    layout_campaign.setVisibility(View.GONE);
                    // With no players the adapter is not created, so mAdapter may be null when
                    // logic runs.
                    if (campaignBean.getPlayers() != null && campaignBean.getPlayers().size() > 0) {
                        mAdapter = new YueBallDetailAdapter(YueBallBallGameDetailActivity.this, campaignBean.getPlayers());
                        myg_ballgame = (MyGridView) findViewById(R.id.myg_ballgame); //队员
                        myg_ballgame.setAdapter(mAdapter);
                        mAdapter.setItemClickListenter(this);
                    }
                } else if (campaignBean.getType().equals("team")) {
                    layout_campaign.setVisibility(View.VISIBLE);
                    if (campaignBean.getTeamOne() != null) {
                        ImageLoader.getInstance().displayImage(campaignBean.getTeamOne().getHeadImg(), civ_team1, getImageShowOptions());
                        tv_name1.setText(campaignBean.getTeamOne().getName());
                    }
                    if (campaignBean.getTeamTwo() != null) {
                        ImageLoader.getInstance().displayImage(campaignBean.getTeamTwo().getHeadImg(), civ_team2, getImageShowOptions());
                        tv_name2.setText(campaignBean.getTeamTwo().getName());
                    } else {
                        // An empty second slot reads as an invite label; tapping it is handled
                        // under civ_team2 in onClick.
                        tv_name2.setText("邀请球队");
                    }
                }
            }
            // Called after the views are filled, so it can overwrite texts such as the join button
            // label.
            logic(campaignBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Passes the field order id to the order confirmation screen.
            case R.id.btn_pay://支付
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", campaignBean.getFieldOrderId());
                changeView(ConfirmOrderActivity.class, bundle);
                break;
            case R.id.btn_out: //退出球赛
                exitCampaign();
                break;
            case R.id.iv_message: //链接团队聊天
                // Does nothing unless the campaign is loaded and RongIM has an instance. Players'
                // names and avatars go into the RongIM user cache first, so the chat can show
                // them.
                if (campaignBean != null && RongIM.getInstance() != null) {
                    if (campaignBean.getPlayers() != null) {
                        for (UserBean user : campaignBean.getPlayers()) {
                            // The user id is sent as a string; a null avatar stays null instead of
                            // being parsed into a Uri.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getId() + "", user.getName(), user.getHeadImg() == null ? null : Uri.parse(user.getHeadImg())));
                        }
                    }
                    if (campaignBean.getFieldManager() != null) {
                        RongIM.getInstance().refreshGroupInfoCache(new Group("campaign-" + campaignBean.getId(), campaignBean.getFieldManager().getName() + campaignBean.getDate(), Uri.parse(campaignBean.getFieldManager().getHeadImg())));
                    }
                    // The group id is "campaign-" plus the campaign id. The same id is used for
                    // the cache refresh above, so the opened chat finds the refreshed group info;
                    // without a field manager the group is named by the date alone.
                    RongIM.getInstance().startGroupChat(this, "campaign-" + campaignBean.getId(), (campaignBean.getFieldManager() != null ? campaignBean.getFieldManager().getName() : "") + campaignBean.getDate());
                }
                break;
            case R.id.iv_right: //分享
                getShareContent();
                break;
            case R.id.civ_team1:
                // A cached "userBean" in ACache counts as logged in here, while btn_add uses
                // UserBean.islogin instead.
                if (ACache.get(this).getAsObject("userBean") != null) {
                    if (campaignBean != null && campaignBean.getTeamOne() != null) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("TeamBean", campaignBean.getTeamOne());
                        changeView(TeamDetailActivity.class, bundle1);
                    }
                } else {
                    PromptManager.showToast(this, "请先登录");
                }
                break;
            case R.id.civ_team2:
                if (ACache.get(this).getAsObject("userBean") != null) {
                    if (campaignBean != null) {
                        // When team one attends and no second team exists yet, only team one's
                        // leader is sent to invite a team and other users get no response.
                        // Otherwise the tap opens team two's detail if it exists.
                        if (campaignBean.isTeamAttendance(campaignBean.getTeamOne()) && campaignBean.getTeamTwo() == null) {
                            if (campaignBean.getTeamOne().isTeamLeader(this)) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("campaignBean", campaignBean);
                                changeView(InviteTeamActivity.class, bundle1);
                            }
                        } else {
                            if (campaignBean.getTeamTwo() != null) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("TeamBean", campaignBean.getTeamTwo());
                                changeView(TeamDetailActivity.class, bundle1);
                            }
                        }
                    }
                } else {
                    PromptManager.showToast(this, "请先登录");
                }
                break;
            case R.id.btn_add:  //申请加入球赛
                // A logged-out user is sent to login instead of joining.
                if (UserBean.islogin(this)) {
                    applyCampaign();
                } else {
                    changeView(LoginActivity.class, null);
                }
                break;
            case R.id.iv_phone: //拨打电话
                if (campaignBean != null && campaignBean.getFieldManager() != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + campaignBean.getFieldManager().getTel()));
                    // resolveActivity avoids starting the dial intent when no app on the device
                    // handles it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    PromptManager.showToast(this, "该球馆没有电话");
                }
                break;
            case R.id.iv_loaction: //链接显示地图
                if (campaignBean.getFieldManager() != null) {
                    // The field's lat and lng strings are parsed to doubles. They are wrapped in a
                    // RongIM LocationMessage with an empty place name and no image, which the map
                    // screen reads from the "location" extra.
                    LocationMessage locationMessage = LocationMessage.obtain(Double.parseDouble(campaignBean.getFieldManager().getLat()), Double.parseDouble(campaignBean.getFieldManager().getLng()), "", null);
                    Intent intent = new Intent(this, GaoDeActivity.class);
                    intent.putExtra("location", locationMessage);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int what, int code, BaseBean entity) {
        super.onSuccess(what, code, entity);
        // Every reply closes the progress dialog, including detail refreshes that never opened
        // one.
        PromptManager.closeProgressDialog();
        switch (what) {
            case JOINCAMPAIGN: //加入球赛
                PromptManager.showToast(this, "加入球赛成功!");
                // Reloads the detail so the new player count and buttons appear.
                getBallSiteDetail();
                break;
            case BALLSITEDETAIL:
            case CREATECAMPAIGN://查询球场详情
                // fastjson turns the reply's data string into a new bean, which replaces the field
                // before redisplay.
                campaignBean = JSON.parseObject(entity.getData(), CampaignBean.class);
                showData(campaignBean);
                break;
            case EXIT_CAMPAIGN: //退出
                // Leaving the match closes this screen.
                finish();
                break;
            case SHARE_CONTENT: //分享
                try {
                    // The share reply's data is a JSON object with a "url" entry. If parsing
                    // fails, the error is only printed and no share window opens.
                    JSONObject jsonObject = new JSONObject(entity.getData());
                    String url = jsonObject.getString("url");
                    showShare(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /*
     * 显示分享内容
     */
    private void showShare(String url) {
        // ShareSDK is initialised before each popup. The popup shares the url with a fixed title
        // and is anchored to the bottom of the window through layout_campaign; the cancel callback
        // is empty.
        ShareSDK.initSDK(YueBallBallGameDetailActivity.this);
        share = new SharePopupWindow(this);
        share.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        ShareModel model = new ShareModel();
        model.setTitle("熊猫足球");
        model.setUrl(url);
        share.initShareParams(model);
        share.showShareWindow();
        share.showAtLocation(layout_campaign, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /*
     * 申请球赛
     */
    private void applyCampaign() {
        // The dialog opened here is closed in onSuccess, and the reply comes back under
        // JOINCAMPAIGN.
        PromptManager.showProgressDialog(this, "正在加入球赛,请稍等...");
        RequestParams params = new RequestParams();
        params.add("campaignId", String.valueOf(campaignBean.getId()));
        HttpUtils.getInstance(this).applyCampaign(params, new JSONHttpResponseHandler<>(YueBallBallGameDetailActivity.this, BaseBean.class, JOINCAMPAIGN));
    }

    /**
     * ADD opens the player invite screen with the whole campaign. ONTHER looks the player up by
     * position in campaignBean's list, so the grid must list players in that same order.
     */
    @Override
    public void onItemClickListenter(int type, int id, int position) {
        switch (type) {
            case YueBallDetailAdapter.ADD:
                Bundle bundle = new Bundle();
                bundle.putSerializable("campaignBean", campaignBean);
                changeView(InivtePlayersActivity.class, bundle);
                break;
            case YueBallDetailAdapter.ONTHER:
                UserBean userBean = campaignBean.getPlayers().get(position);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("userBean", userBean);
                changeView(PlayersDetailActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /*
     * 获取球场详情
     */
    private void getBallSiteDetail() {
        // Sends no progress dialog, unlike the join, exit and share requests.
        RequestParams params = new RequestParams();
        params.add("id", String.valueOf(campaignBean.getId()));
        HttpUtils.getInstance(this).getCampaignInfo(params, new JSONHttpResponseHandler<>(YueBallBallGameDetailActivity.this, BaseBean.class, BALLSITEDETAIL));
    }

    /*
     * 获取分享内容
     */
    private void getShareContent() {
        PromptManager.showProgressDialog(this);
        RequestParams params = new RequestParams();
        // The reply arrives as SHARE_CONTENT and opens the share popup.
        params.add("campaignId", campaignBean.getId() + "");
        HttpUtils.getInstance(this).getShareContent(params, new JSONHttpResponseHandler<>(YueBallBallGameDetailActivity.this, BaseBean.class, SHARE_CONTENT));
    }

    /*
     * 退出当前球赛
     */
    private void exitCampaign() {
        // On success the EXIT_CAMPAIGN reply closes the screen.
        PromptManager.showProgressDialog(this, "退出球赛,请稍等...");
        RequestParams params = new RequestParams();
        params.add("campaignId", String.valueOf(campaignBean.getId()));
        HttpUtils.getInstance(this).exitCampaignInfo(params, new JSONHttpResponseHandler<>(YueBallBallGameDetailActivity.this, BaseBean.class, EXIT_CAMPAIGN));
    }

    private void logic(CampaignBean campaignBean) {
        // All three buttons are hidden first because logic runs after every refresh; each rule
        // below only turns buttons on.
        btn_pay.setVisibility(View.GONE);    //支付
        btn_out.setVisibility(View.GONE);    //退出
        btn_add.setVisibility(View.GONE);    //添加
        // Only the creator gets the grid's add cell, though a full match removes it below.
        if (campaignBean.isCreater(this)) {
            if (mAdapter != null) {
                mAdapter.setAdd(true);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.setAdd(false);
            }
        }
        //是否开始
        if (System.currentTimeMillis() < DateUtil.StringTolong(campaignBean.getStartTime())) {
            // Before the start time the buttons follow the type; once started, the countdown gives
            // way to the timeout label and no button is shown.
            String gameType = campaignBean.getType();
            if (gameType.equals("user")) { //个人
                // Full means players equal twice the persons per side, e.g. 10 players in a
                // 5-a-side match.
                if (campaignBean.getPlayers() != null && campaignBean.getPersons() * 2 == campaignBean.getPlayers().size()) { //满员
                    if (mAdapter != null) {
                        mAdapter.setAdd(false);
                    }
                    // A member who has not paid sees a pay button once the field is confirmed, for
                    // an equal share. For example, price 300 in 5-a-side gives 300 / 10.0 = 30.0.
                    if (campaignBean.isExistCampaign(this) && campaignBean.getFieldConfirmed() != 0 && !campaignBean.isPay(this)) {
                        btn_pay.setVisibility(View.VISIBLE);
                        btn_pay.setText("支付场地费用￥" + campaignBean.getPrice() / (campaignBean.getPersons() * 2.0) + "元");
                    }
                } else { //不满员
                    // Below capacity, members other than the creator may leave, and non-members
                    // may join.
                    if (campaignBean.isExistCampaign(this)) {
                        if (!campaignBean.isCreater(this)) {
                            btn_out.setVisibility(View.VISIBLE);
                        }
                    } else { //未加入球赛的队员
                        btn_add.setVisibility(View.VISIBLE);
                    }
                }
            } else if (gameType.equals("team")) { //团队
                btn_add.setVisibility(View.GONE);
                TeamBean teamOne = campaignBean.getTeamOne();
                TeamBean teamTwo = campaignBean.getTeamTwo();
                // With both teams present, each leader pays half the price, e.g. 300 gives 150.0.
                // That button shows only while the field is confirmed (value 1), that team has not
                // paid, and the price is above zero.
                if (campaignBean.isTeamAttendance(teamOne) && teamTwo != null) {
                    if (teamOne.isTeamLeader(this) && campaignBean.getFieldConfirmed() == 1 && campaignBean.getTeamOnePaid() == 0 && campaignBean.getPrice() > 0.0F) { //第一队队长已经付款就不显示按钮了
                        btn_pay.setVisibility(View.VISIBLE);
                        btn_pay.setText("支付场地费用￥" + campaignBean.getPrice() / 2.0F);
                    }
                    // Team two's leader can leave only while the field is unconfirmed; once
                    // confirmed, only paying remains.
                    if (teamTwo.isTeamLeader(this)) {
                        if (campaignBean.getFieldConfirmed() == 1) {
                            if (campaignBean.getTeamTwoPaid() == 0 && campaignBean.getPrice() > 0.0F) {
                                //还没支付
                                btn_pay.setVisibility(View.VISIBLE);
                                btn_pay.setText("支付场地费用￥" + campaignBean.getPrice() / 2.0F);
                            }
                        } else {
                            btn_out.setVisibility(View.VISIBLE);
                        }
                    }
                    //显示已经支付的UI
                    if (campaignBean.getTeamOnePaid() > 0) {
                        iv_pay1.setVisibility(View.VISIBLE);
                    }
                    if (campaignBean.getTeamTwoPaid() > 0) {
                        iv_pay2.setVisibility(View.VISIBLE);
                    }
                } else if (campaignBean.isTeamAttendance(teamOne) && teamTwo == null) {  //第二队为空时
                    // With no second team, team one's leader only sees the invite label. A user
                    // for whom teamOne.isTeamExitstUser is true and who is not the creator sees
                    // the join button under a new label.
                    if (teamOne.isTeamLeader(this)) {  //队长添加团队
                        tv_name2.setText("邀请球队");
                    } else if (teamOne.isTeamExitstUser(this) && !campaignBean.isCreater(this)) {
                        btn_add.setText("申请加入球赛");
                        btn_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            cv_countdownViewTest5.setVisibility(View.GONE);
            tv_timeout.setVisibility(View.VISIBLE);
        }
    }
}
