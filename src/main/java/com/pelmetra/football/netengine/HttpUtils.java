/*
 * Maps each remote operation to a fixed endpoint and forwards the caller's parameters and response
 * handler to a shared request engine. getInstance lazily creates one instance that keeps the first
 * Context it receives. Each request method wraps that context, the POST type, one endpoint
 * constant, and the caller's RequestParams and AsyncHttpResponseHandler in an HttpRequestPackage.
 * It then passes the package to HttpClientEngine.getInstance(mContext).request. No method inspects
 * params or returns data, so results reach callers only through their handler. The endpoint
 * strings are built once, when the class initialises, from a base address that a system property
 * can override.
 */
package com.pelmetra.football.netengine;

import android.content.Context;

import com.pelmetra.football.interfaces.IRequestPackage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The only state is the stored context, and each request method maps to exactly one endpoint
 * constant. Every one of them sends POST, including lookups that only read data, such as
 * getUserInfo or searchSite. To add an endpoint, declare a constant built from URL below and a
 * method repeating the same two steps. To use another request type for one call, pass a different
 * IRequestPackage value in that method instead of REQUEST_METHOD_POST.
 */
public class HttpUtils {

	/**
	 * Null until the first getInstance call and never cleared afterwards, so the one instance, and
	 * the context it holds, stays reachable for as long as the class is loaded.
	 */
	private static HttpUtils mHttpUtils;
	
	/**
	 * Assigned once in the constructor and read twice by every request method: once for the
	 * HttpRequestPackage and once to look up HttpClientEngine. Contexts passed to later
	 * getInstance calls never replace it.
	 */
	private Context mContext;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private HttpUtils(Context context){
		// The reference is stored exactly as given. A null here would be handed unchanged to every
		// request package and to every engine lookup.
		this.mContext = context;
	}
	
	/**
	 * Returns the shared instance, creating it on the first call. Only the first context counts.
	 * If one screen calls getInstance(a) and another later calls getInstance(b), both get the same
	 * object, and every request still carries a.
	 */
	public static HttpUtils getInstance(Context context){
		if (mHttpUtils == null) {
			// Runs only while the field is still null. The new object is stored before it is
			// returned, so every later call skips this branch.
			mHttpUtils = new HttpUtils(context);
		}
		
		return mHttpUtils;
	}

	
	/**
	 * 支付
	 * @param params
	 * @param httpResponseHandler
	 */
	public void pay(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// Every request method follows these two steps. First it wraps the stored context, the
		// POST type, one endpoint constant, and the caller's params and handler into a package;
		// then it gives the package to the engine. Here the endpoint is PAY, the base address
		// followed by /index.php/User/pay. params passes through untouched, so any field the
		// server needs must already be in it.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, PAY, params, httpResponseHandler);
		// The engine is fetched on each call with the stored context rather than kept in a field.
		// The method returns void, so the outcome reaches the caller only through
		// httpResponseHandler callbacks.
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 登陆
	 * @param params
	 * @param httpResponseHandler
	 */
	public void login(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// LOGIN sits under the Index path, while LOGOUT below sits under User. Both go out as POST
		// with the caller's params as given.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, LOGIN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 退出登录
	 * @param params
	 * @param httpResponseHandler
	 */
	public void logout(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, LOGOUT, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 注册
	 * @param params
	 * @param httpResponseHandler
	 */
	public void register(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// REGISTER resolves to the base address plus /index.php/Index/userRegister. As with login,
		// nothing is added to params before sending.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, REGISTER, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 忘记密码,重新设置新的密码
	 * @param params
	 * @param httpResponseHandler
	 */
	public void forgetPwd(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, FORGET_PWD, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 获取未读消息数量
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getSysMsgCount(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_SYS_MSG_CNT, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 客户端信息初始化
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getConfig(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// Nothing here caches the response, so each call sends a fresh request to Index/getConfig
		// and delivers the reply to the handler passed in.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_CONFIG, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 *	获取七牛的上传Token
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getUploadToken(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_UPLOAD_TOKEN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 获取用户信息
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getUserInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// GET_USER_INFO is User/info, which differs from GET_USER_DETAILS (Index/getUserInfo) used
		// by getUserDetailsById. The two methods therefore reach different endpoints and are not
		// interchangeable.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_USER_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 更新用户信息
	 * @param params
	 * @param httpResponseHandler
	 */
	public void updateUserInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UPDATE_USER_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	

	/**
	 * 我的订单
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getOrders(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_ORDERS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	
	/**
	 * 我的场地收藏列表
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getFavs(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// GET_FAVS resolves to Index/getUserFavs. The favourites and fans lists both live under
		// Index, while the orders list lives under User.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_FAVS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 我的粉丝列表
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getFans(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_FANS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 修改密码
	 * @param params
	 * @param httpResponseHandler
	 */
	public void updatePassword(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// UPDATE_PASSWORD is the only constant under the Setting path, just as FEEDBACK is the
		// only one under FeedBack.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UPDATE_PASSWORD, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 意见反馈
	 * @param params
	 * @param httpResponseHandler
	 */
	public void feedback(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, FEEDBACK, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 创建球队
	 * @param params
	 * @param httpResponseHandler
	 */
	public void createTeamInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, CREATE_TEAM_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * Posts params unchanged to /index.php/User/joinTeam. Like every request method here it adds
	 * no fields of its own, so the caller supplies everything the server expects.
	 */
	public void joinTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, JOIN_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * The endpoint path is User/teamInvite, which is not the method's own name. Follow the
	 * constant, not the method name, when tracing a request to the server.
	 */
	public void inviteUserJoinTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, INVITE_USER_JOIN_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * Sends to User/myJoinTeams. Any list of teams arrives through the handler, since the method
	 * itself returns nothing.
	 */
	public void myJoinTeams(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, MY_JOIN_TEAMS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * DELETE_TEAM is User/delTeam. deleteTeamInfo, whose wording is similar, instead posts to
	 * User/deleteTeamMember.
	 */
	public void deleteTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, DELETE_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/** 
	 * 根据球队的ID，获取球队的详细信息
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getTeamDetailInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// The only team request that goes to the Index path (Index/teamInfo); the other team calls
		// use User.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_TEAM_DETAIL_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 喜欢球队
	 * @param params
	 * @param httpResponseHandler
	 */
	public void likeTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, LIKE_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 申请球队
	 * @param params
	 * @param httpResponseHandler
	 */
	public void applyTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, APPLY_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 收藏球队
	 * @param params
	 * @param httpResponseHandler
	 */
	public void favoriteTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, FAVORITE_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 取消收藏球队
	 * @param params
	 * @param httpResponseHandler
	 */
	public void unFavoriteTeam(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UNFAVORITE_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 更新球队资料
	 * @param params
	 * @param httpResponseHandler
	 */
	public void updateTeamInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UPDATE_TEAM_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 删除队员
	 * @param params
	 * @param httpResponseHandler
	 */
	public void deleteTeamInfo(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// Posts to DELETE_TEAM_INFO, whose path is User/deleteTeamMember, so this removes a member
		// rather than deleting the team.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, DELETE_TEAM_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * 设置管理员
	 */
	public void setTeamManager(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SET_TEAM_MANAGER, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	/**
	 * 取消设置管理员
	 */
	public void unSetTeamManager(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UNSET_TEAM_MANAGER, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	// 获取约球列表
	public void getCampaign(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// GET_CAMPAIGN resolves to Index/getCampaignNews, a different endpoint from
		// GET_TEAM_CAMPAIGN used by getTeamCampaign.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	// 查看场地列表
	public void searchSite(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// SEARCH_SITE is Index/searchFields. The field-manager list and field detail calls below
		// also use the Index path.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_SITE, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	// 查看管理员列表
	public void searchFieldManager(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_FIELD_MANAGER, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	// 场地详情
	public void siteDetail(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SITE_DETAIL, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	// 收藏场地
	public void collectionSite(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		// Posts to User/favoriteField. unCollectionSite posts the same kind of params to
		// User/unfavoriteField, so the two form a toggle pair.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, COLLECTION_SITE, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	//  取消收藏场地
	public void unCollectionSite(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UNCOLLECTION_SITE, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	// 获取足球召集令列表  球队界面
	public void getTeamCampaign(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_TEAM_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	
	// 足球界面附近足球活动列表
	public void searchNearbyCampaign(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_NEARBY_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	
	// 约球详情接口
	public void getCampaignDetails(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// GET_CAMPAIGN_DETAILS and GET_CAMPAIGN_INFO hold the same path, Index/campaignInfo. This
		// method and getCampaignInfo therefore send identical requests for identical params.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_CAMPAIGN_DETAILS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 查找球友
	 * @param params
	 * @param httpResponseHandler
	 */
	public void searchUser(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// SEARCH_USER and SEARCH_PLAYERS both resolve to Index/searchUser, so searchUser and
		// searchPlayers reach the same endpoint.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_USER, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 根据用户ID获取用户明细
	 */
	public void getUserDetailsById(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// Uses GET_USER_DETAILS (Index/getUserInfo), not GET_USER_INFO, despite the similar
		// constant names.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_USER_DETAILS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	
	// 收藏用户
	public void followInfo(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// FOLLOW_INFO is User/follow; unFollowInfo below posts to User/unfollow.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, FOLLOW_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	// 取消收藏用户
	public void unFollowInfo(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, UNFOLLOW_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}


	// 附近球队
	public void getNearbyTeam(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// The method name says nearby team, but the endpoint constant is SEARCH_TEAM
		// (Index/searchTeam). Any location filtering has to be carried in params.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_TEAM, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 系统消息
	 */
	public void getSystemNotification(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_SYSTEM_NOTIFICATION, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 系统通知拒绝
	 */
	public void refuseNotification(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// Posts to User/sysMsgReject. agreeNotification posts to User/sysMsgConfirm, so a caller
		// picks the outcome by choosing the method.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, REFUSE_NOTIFICATION, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);		
	}

	/**
	 * 系统通知同意
	 */
	public void agreeNotification(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, AGREE_NOTIFICATION, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 申请加入活动
	 */
	public void applyCampaign(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// APPLY_CAMPAIGN is one of four constants under the Campaign path, together with
		// quitCampaign, createCampaign and invite.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, APPLY_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 根据订单号 获取订单详情
	 */
	public void getOrderDetail(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// GET_ORDER_DETAIL resolves to User/fieldOrderInfo. The order number has to be inside
		// params, since the method adds nothing.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_ORDER_DETAIL, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
		
	}

	/**
	 * 根据活动ID 获取活动详情
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getCampaignInfo(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		// Sends to the same Index/campaignInfo path as getCampaignDetails.
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_CAMPAIGN_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);		
	}

	/**
	 * 获取足球活动详情分享地址接口
	 * @param params
	 * @param httpResponseHandler
	 */
	public void getShareContent(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler)
	{
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_SHARE_CONTENT, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 退出足球活动
	 * @param params
	 * @param httpResponseHandler 
	 */
	public void exitCampaignInfo(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, EXIT_CAMPAIGN_INFO, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * 用户创建活动
	 * @param params
	 * @param httpResponseHandler
	 */
	public void createCampaign(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, CREATE_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);		
	}

	/**
	 * Posts to GET_USER_ORDER_FILED, whose path is User/orderField, distinct from GET_ORDERS
	 * (User/orders) used by getOrders.
	 */
	public void getUserOrderFile(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_USER_ORDER_FILED, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
		
	}

	/**
	 * 发起活动邀请
	 * @param params
	 * @param httpResponseHandler
	 */
	public void inviteCampaign(RequestParams params,
			AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, INVITE_CAMPAIGN, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * GET_MY_BALL_GAME resolves to User/myCampaign, so this returns campaign data through the
	 * handler.
	 */
	public void getMyBallGame(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, GET_MY_BALL_GAME, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}

	/**
	 * Reaches the same Index/searchUser path as searchUser, because SEARCH_PLAYERS and SEARCH_USER
	 * hold equal strings.
	 */
	public void searchPlayers(RequestParams params, AsyncHttpResponseHandler httpResponseHandler) {
		HttpRequestPackage httpRequestParams = new HttpRequestPackage(mContext, 
				HttpUtils.REQUEST_METHOD_POST, SEARCH_PLAYERS, params, httpResponseHandler);
		HttpClientEngine.getInstance(mContext).request(httpRequestParams);
	}
	
	/**
	 * Base address that every endpoint constant below is built from. Changing it moves all
	 * requests at once, because the constants are concatenated at class initialisation. The
	 * setting football.server, when given, points it at another server.
	 */
	private  final static String URL = System.getProperty("football.server", "https://server.example");
	
	/**
	 * 支付
	 */
	private static final String PAY = URL + "/index.php/User/pay";
	/**
	 * 登陆
	 */
	private static final String LOGIN = URL + "/index.php/Index/login";
	/**
	 * 退出登录
	 */
	private static final String LOGOUT = URL + "/index.php/User/logout";

	/**
	 * 注册
	 */
	private static final String REGISTER = URL + "/index.php/Index/userRegister";

	/**
	 * 忘记密码,重新设置新的密码
	 */
	private static final String FORGET_PWD = URL + "/index.php/Index/forgetPwd";

	/**
	 * 获取未读消息数量
	 */
	private static final String GET_SYS_MSG_CNT = URL + "/index.php/User/getSysMsgCnt";
	
	/**
	 *      客户端信息初始化
	 */
	private static final String GET_CONFIG = URL + "/index.php/Index/getConfig";

	/**
	 *	获取七牛的上传Token
	 */
	private static final String GET_UPLOAD_TOKEN = URL + "/index.php/Index/getQiniuTokenFor";

	/**
	 * 获取用户信息
	 */
	private static final String GET_USER_INFO = URL + "/index.php/User/info";

	/**
	 * 更新用户信息
	 */
	private static final String UPDATE_USER_INFO = URL + "/index.php/User/updateUserInfo";

	/**
	 * 我的订单
	 */
	private static final String GET_ORDERS = URL + "/index.php/User/orders";

	/**
	 * 我的场地收藏
	 */
	private static final String GET_FAVS = URL + "/index.php/Index/getUserFavs";
	
	/**
	 * 我的粉丝列表
	 */
	private static final String GET_FANS = URL + "/index.php/Index/getUserFans";

	/**
	 *  修改密码
	 */
	private static final String UPDATE_PASSWORD = URL + "/index.php/Setting/changePwd";
	
	/**
	 * 意见反馈
	 */
	private static final String FEEDBACK = URL + "/index.php/FeedBack/add";
	
	/**
	 * 创建球队
	 */
	private static final String CREATE_TEAM_INFO = URL + "/index.php/User/CreateTeam";
	/**
	 * These concatenations run in declaration order during class initialisation, after URL has
	 * been read. URL must stay declared above them, because a static initialiser cannot refer by
	 * simple name to a field declared later. The base property is read only then, so it must be
	 * set before HttpUtils is first used.
	 */
	private static final String JOIN_TEAM = URL + "/index.php/User/joinTeam";
	private static final String INVITE_USER_JOIN_TEAM = URL + "/index.php/User/teamInvite";
	private static final String MY_JOIN_TEAMS = URL + "/index.php/User/myJoinTeams";
	private static final String DELETE_TEAM = URL + "/index.php/User/delTeam";
	/**
	 * The only constant in this block under the Index path; the others are under User.
	 */
	private static final String GET_TEAM_DETAIL_INFO = URL + "/index.php/Index/teamInfo";
	private static final String LIKE_TEAM = URL + "/index.php/User/likeTeam";
	private static final String APPLY_TEAM = URL + "/index.php/User/applyTeam";
	private static final String FAVORITE_TEAM = URL + "/index.php/User/favoriteTeam";
	private static final String UNFAVORITE_TEAM = URL + "/index.php/User/unfavoriteTeam";
	private static final String UPDATE_TEAM_INFO = URL + "/index.php/User/updateTeamInfo";
	/**
	 * The constant name mentions team info, but the path is User/deleteTeamMember, used only by
	 * deleteTeamInfo.
	 */
	private static final String DELETE_TEAM_INFO = URL + "/index.php/User/deleteTeamMember";
	/**
	 * SET_TEAM_MANAGER and UNSET_TEAM_MANAGER below are a pair, read respectively by
	 * setTeamManager and unSetTeamManager.
	 */
	private static final String SET_TEAM_MANAGER = URL + "/index.php/User/setTeamManager";
	private static final String UNSET_TEAM_MANAGER = URL + "/index.php/User/unsetTeamManager";
	
	
	// 获取约球列表
	private static final String GET_CAMPAIGN = URL + "/index.php/Index/getCampaignNews";
	
	// 查看场地列表
	private static final String SEARCH_SITE =  URL + "/index.php/Index/searchFields";

	// 查看管理员列表
	private static final String SEARCH_FIELD_MANAGER =  URL + "/index.php/Index/searchFieldManager";
	// 场地详情
	private static final String SITE_DETAIL = URL + "/index.php/Index/FieldInfo";
	
	// 收藏场地
	private static final String COLLECTION_SITE = URL + "/index.php/User/favoriteField";
	
	// 取消收藏场地
	private static final String UNCOLLECTION_SITE = URL + "/index.php/User/unfavoriteField";
	
	// 获取足球召集令列表 球队界面
	private static final String GET_TEAM_CAMPAIGN = URL + "/index.php/Index/getTeamCampaign";
	
	//  足球界面附近足球活动列表
	private static final String SEARCH_NEARBY_CAMPAIGN = URL + "/index.php/Index/searchCampaign";
	
	// 约球详情接口
	private static final String GET_CAMPAIGN_DETAILS = URL + "/index.php/Index/campaignInfo";
	
	/**
	 * 查找球友
	 */
	private static final String SEARCH_USER = URL + "/index.php/Index/searchUser";
	/**
	 *  根据用户ID获取用户明细
	 */
	private static final String GET_USER_DETAILS = URL + "/index.php/Index/getUserInfo";

	
	/**
	 * 收藏用户
	 */
	private static final String FOLLOW_INFO = URL + "/index.php/User/follow";
	/**
	 * 取消收藏用户
	 */
	private static final String UNFOLLOW_INFO = URL + "/index.php/User/unfollow";

	// 附近球队
	private static final String SEARCH_TEAM = URL + "/index.php/Index/searchTeam";

	
	
	/**
	 * 系统消息
	 */
	private static final String GET_SYSTEM_NOTIFICATION = URL + "/index.php/User/getSysMsg";

	/**
	 * 系统通知拒绝
	 */
	private static final String REFUSE_NOTIFICATION = URL + "/index.php/User/sysMsgReject";
	/**
	 * 系统通知同意
	 */
	private static final String AGREE_NOTIFICATION = URL + "/index.php/User/sysMsgConfirm";

	/**
	 * 申请加入足球活动
	 */
	private static final String APPLY_CAMPAIGN = URL + "/index.php/Campaign/apply";
	
	/**
	 * 根据订单号 获取订单详情
	 */
	private static final String GET_ORDER_DETAIL = URL + "/index.php/User/fieldOrderInfo";

	/**
	 * 根据活动ID 获取活动详情
	 */
	private static final String GET_CAMPAIGN_INFO = URL + "/index.php/Index/campaignInfo";

	/**
	 * 根据活动ID 获取活动详情分享地址
	 */
	private static final String GET_SHARE_CONTENT = URL + "/index.php//Index/getCampaignPageUrl";
	

	
	/**
	 * 退出足球活动
	 */
	private static final String EXIT_CAMPAIGN_INFO = URL + "/index.php/Campaign/quitCampaign";
	
	/**
	 * 创建足球活动接口
	 */
	private static final String CREATE_CAMPAIGN = URL + "/index.php/Campaign/createCampaign";

	
	/**
	 * 用户订场记录
	 */
	private static final String GET_USER_ORDER_FILED = URL + "/index.php/User/orderField";
	
	/**
	 * 发起活动邀请
	 */
	private static final String INVITE_CAMPAIGN = URL + "/index.php/Campaign/invite";

	/**
	 * 我报名的活动
	 */
	private static final String GET_MY_BALL_GAME = URL + "/index.php/User/myCampaign";
	
	/**
	 * 查找球员
	 */
	private static final String SEARCH_PLAYERS = URL + "/index.php/Index/searchUser";
	
	
	/**
	 * Every request method passes this value, so changing the request type for all of them is a
	 * one-line change here. It is read when a request is built, so its position after the methods
	 * does not matter.
	 */
	private static final int REQUEST_METHOD_POST = IRequestPackage.TYPE_POST;
	
	
}
