/*
 * A team record with its details, member list, campaigns, main field and manager, filled through
 * setters. Three checks compare the team with the signed-in user, which each check reads afresh
 * from ACache under the key "userBean". Each check returns false when no user is cached.
 */
package com.pelmetra.football.bean;

import android.content.Context;

import com.pelmetra.football.utils.ACache;

import java.util.List;

public class TeamBean extends BaseBean {
	public static final String KEY = "TeamBean";
	private int id;
	private String name;
	private String city;
	private int fieldManagerId; // 球场经理ID
	private String tel;
	private String sign;
	private String headImg;
	private int checkToJoin;// 审核加入
	private String addTime;
	private String district;
	/**
	 * Holds a user id; isTeamLeader compares it with the cached user's id.
	 */
	private int manager;
	/**
	 * Member list scanned by isExitTeam; it may be null, and that check then returns false.
	 */
	private List<UserBean> Users;
	private int userTotal;
	private int isFavorite;
	private List<CampaignBean> Campaigns;
	private BallManageBean MainField;
	/**
	 * A full user object, kept apart from the manager id; isTeamLeader uses only the id.
	 */
	private UserBean TeamManager;

	public int getFieldManagerId() {
		return fieldManagerId;
	}

	public void setFieldManagerId(int fieldManagerId) {
		this.fieldManagerId = fieldManagerId;
	}

	public BallManageBean getMainField() {
		return MainField;
	}

	public void setMainField(BallManageBean mainField) {
		MainField = mainField;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getCheckToJoin() {
		return checkToJoin;
	}

	public void setCheckToJoin(int checkToJoin) {
		this.checkToJoin = checkToJoin;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public int getManager() {
		return manager;
	}

	public void setManager(int manager) {
		this.manager = manager;
	}

	public List<UserBean> getUsers() {
		return Users;
	}

	public void setUsers(List<UserBean> users) {
		Users = users;
	}

	public int getUserTotal() {
		return userTotal;
	}

	public void setUserTotal(int userTotal) {
		this.userTotal = userTotal;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public List<CampaignBean> getCampaigns() {
		return Campaigns;
	}

	public void setCampaigns(List<CampaignBean> campaigns) {
		Campaigns = campaigns;
	}

	/**
	 * True only when the cached user's id equals manager; for example, a cached id of 7 with
	 * manager 7 gives true, and manager 8 gives false.
	 */
	public boolean isTeamLeader(Context mContext) {
		UserBean userBean = (UserBean) ACache.get(mContext).getAsObject("userBean");
		if (userBean != null && userBean.getId() == manager) {
			return true;
		}
		return false;
	}

	/**
	 * Scans every member and returns true on the first id that matches the cached user's id. A
	 * null member list or no cached user gives false.
	 */
	public boolean isExitTeam(Context mContext) {
		UserBean userBean = (UserBean) ACache.get(mContext).getAsObject("userBean");
		if (userBean != null && Users != null) {
			for (UserBean user : Users) {
				if (user.getId() == userBean.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at the cached user, not at this team: any teamId above zero gives true, so teamId
	 * 0 or below gives false.
	 */
	public boolean isTeamExitstUser(Context mContext) {
		UserBean userBean = (UserBean) ACache.get(mContext).getAsObject("userBean");
		if (userBean != null && userBean.getTeamId() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Lists every field except TeamManager; the member and campaign lists print through their
		// own toString.
		return "TeamBean [id=" + id + ", name=" + name + ", city=" + city + ", fieldManagerId=" + fieldManagerId + ", tel=" + tel + ", sign=" + sign + ", headImg=" + headImg + ", checkToJoin=" + checkToJoin + ", addTime=" + addTime + ", district=" + district + ", manager=" + manager + ", Users=" + Users + ", userTotal=" + userTotal + ", isFavorite=" + isFavorite + ", Campaigns=" + Campaigns + ", MainField=" + MainField + "]";
	}

	public UserBean getTeamManager() {
		return TeamManager;
	}

	public void setTeamManager(UserBean teamManager) {
		TeamManager = teamManager;
	}

}
