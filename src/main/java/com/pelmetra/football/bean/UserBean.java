/*
 * Server user record that extends BaseBean, so a user reply's errorCode and message land on the
 * same object; the login cache stores one of these and the static islogin checks for it. Besides
 * flat profile fields it nests teams, venues, other users and games, so one object can carry a
 * whole profile tree.
 */
package com.pelmetra.football.bean;

import android.content.Context;
import com.pelmetra.football.utils.ACache;

import java.util.List;

/**
 * A user as the server describes it; the logged-in one is cached under "userBean".
 */
public class UserBean extends BaseBean {
	/**
	 * The key CampaignBean.cachedPlayer compares to find the logged-in user among a game's
	 * players.
	 */
	private int id;
	private String name;
	private String headImg;
	private String position;
	private int age;
	private TeamBean team;
	private int teamId;
	/**
	 * isFavorite and isManage are int flags, not booleans, so test them against 0.
	 */
	private int isFavorite;
	private int isManage;
	/**
	 * Filled when this user appears as a player of a game; CampaignBean.isPay treats any value
	 * above 0 as paid.
	 */
	private int paid;
	private int peopleNumber;
	private String zone;
	/**
	 * Text here, unlike the numeric distance of BallManageBean and CampaignBean.
	 */
	private String distance;
	private List<TeamBean> loveTeams;
	/**
	 * The list SelectBallSiteActivity walks by id to decide whether the open venue is already a
	 * favourite.
	 */
	private List<BallManageBean> loveFields;
	/**
	 * follows and fans nest further UserBean objects, each of which can hold lists of its own.
	 */
	private List<UserBean> follows;
	private List<UserBean> fans;
	private List<CampaignBean> campaigns;
	private String likeTeam;
	private String sign;
	private String city;
	private String district;
	private String inviteCode;
	private String score;
	private String tel;

	/**
	 * A no-argument constructor, which bean-style JSON parsers such as fastjson need to create the
	 * object before calling setters.
	 */
	public UserBean() {
	}

	/**
	 * Sets only name, people count, zone and distance; every other field, id included, stays null
	 * or 0.
	 */
	public UserBean(String name, int peopleNumber, String zone, String distance) {
		this.name = name;
		this.peopleNumber = peopleNumber;
		this.zone = zone;
		this.distance = distance;
	}

	/**
	 * Logged in means a cached "userBean" exists, as BaseActivity.isLogin reads it.
	 */
	public static boolean islogin(Context context) {
		// Only the presence of the cached object counts; the cached "expire" value that
		// LoginActivity stores is not consulted here.
		return ACache.get(context).getAsObject("userBean") != null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public TeamBean getTeam() {
		return team;
	}

	public void setTeam(TeamBean team) {
		this.team = team;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsManage() {
		return isManage;
	}

	public void setIsManage(int isManage) {
		this.isManage = isManage;
	}

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public int getPeopleNumber() {
		return peopleNumber;
	}

	public void setPeopleNumber(int peopleNumber) {
		this.peopleNumber = peopleNumber;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<TeamBean> getLoveTeams() {
		return loveTeams;
	}

	public void setLoveTeams(List<TeamBean> loveTeams) {
		this.loveTeams = loveTeams;
	}

	public List<BallManageBean> getLoveFields() {
		return loveFields;
	}

	public void setLoveFields(List<BallManageBean> loveFields) {
		this.loveFields = loveFields;
	}

	public List<UserBean> getFollows() {
		return follows;
	}

	public void setFollows(List<UserBean> follows) {
		this.follows = follows;
	}

	public List<UserBean> getFans() {
		return fans;
	}

	public void setFans(List<UserBean> fans) {
		this.fans = fans;
	}

	public List<CampaignBean> getCampaigns() {
		return campaigns;
	}

	public void setCampaigns(List<CampaignBean> campaigns) {
		this.campaigns = campaigns;
	}

	public String getLikeTeam() {
		return likeTeam;
	}

	public void setLikeTeam(String likeTeam) {
		this.likeTeam = likeTeam;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
