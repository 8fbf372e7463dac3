/*
 * Serializable game record parsed from server JSON. Besides plain getters and setters it answers,
 * for the logged-in user read from ACache, whether that user created, joined or paid for this
 * game. All three checks go through cachedPlayer, which finds the user's own entry in players by
 * id, so each call reads the cache again and walks the list once.
 */
package com.pelmetra.football.bean;

import android.content.Context;
import com.pelmetra.football.utils.ACache;

import java.io.Serializable;
import java.util.List;

/**
 * A game: "user" games gather single players, "team" games set teamOne against teamTwo. The first
 * of players is the one who created it.
 */
public class CampaignBean implements Serializable {
	private int id;
	private String type;
	private String state;
	/**
	 * Order matters: index 0 is read as the creator by isCreater.
	 */
	private List<UserBean> players;
	private int persons;
	private float price;
	/**
	 * A double here, while BallManageBean keeps its distance as a float.
	 */
	private double distance;
	private BallManageBean fieldManager;
	private String playTime;
	private String startTime;
	private String date;
	private TeamBean teamOne;
	private TeamBean teamTwo;
	private int teamOneId;
	private int teamTwoId;
	private int teamOnePaid;
	private int teamTwoPaid;
	private int fieldConfirmed;
	private int fieldOrderId;
	private String city;
	private String district;

	/**
	 * Matches on id, not object identity, because the cached user and the list entries are
	 * separate objects; it returns the entry from players so callers see this game's per-player
	 * fields such as paid. Returns null when nobody is logged in, players is null, or no id
	 * matches.
	 */
	private UserBean cachedPlayer(Context context) {
		UserBean userBean = (UserBean) ACache.get(context).getAsObject("userBean");
		if (userBean != null && players != null) {
			for (UserBean player : players) {
				// The first player with a matching id wins, so with duplicate ids later entries
				// are never seen.
				if (player.getId() == userBean.getId()) {
					return player;
				}
			}
		}
		return null;
	}

	/** The cached user created this game. */
	public boolean isCreater(Context context) {
		UserBean player = cachedPlayer(context);
		// Reference comparison works here since cachedPlayer returns the list element itself; an
		// empty players list never reaches get(0) because no entry could have matched.
		return player != null && player == players.get(0);
	}

	/** The cached user is one of the players. */
	public boolean isExistCampaign(Context context) {
		return cachedPlayer(context) != null;
	}

	/** The cached user's player entry has paid. */
	public boolean isPay(Context context) {
		UserBean player = cachedPlayer(context);
		// paid is read from this game's player entry, not from the cached user; any value above 0
		// counts as paid, zero or below as unpaid.
		return player != null && player.getPaid() > 0;
	}

	/**
	 * True for any non-null team; nothing of this game is read, so the caller chooses which team
	 * to test.
	 */
	public boolean isTeamAttendance(TeamBean team) {
		return team != null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<UserBean> getPlayers() {
		return players;
	}

	public void setPlayers(List<UserBean> players) {
		this.players = players;
	}

	public int getPersons() {
		return persons;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public BallManageBean getFieldManager() {
		return fieldManager;
	}

	public void setFieldManager(BallManageBean fieldManager) {
		this.fieldManager = fieldManager;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public TeamBean getTeamOne() {
		return teamOne;
	}

	public void setTeamOne(TeamBean teamOne) {
		this.teamOne = teamOne;
	}

	public TeamBean getTeamTwo() {
		return teamTwo;
	}

	public void setTeamTwo(TeamBean teamTwo) {
		this.teamTwo = teamTwo;
	}

	public int getTeamOneId() {
		return teamOneId;
	}

	public void setTeamOneId(int teamOneId) {
		this.teamOneId = teamOneId;
	}

	public int getTeamTwoId() {
		return teamTwoId;
	}

	public void setTeamTwoId(int teamTwoId) {
		this.teamTwoId = teamTwoId;
	}

	public int getTeamOnePaid() {
		return teamOnePaid;
	}

	public void setTeamOnePaid(int teamOnePaid) {
		this.teamOnePaid = teamOnePaid;
	}

	public int getTeamTwoPaid() {
		return teamTwoPaid;
	}

	public void setTeamTwoPaid(int teamTwoPaid) {
		this.teamTwoPaid = teamTwoPaid;
	}

	public int getFieldConfirmed() {
		return fieldConfirmed;
	}

	public void setFieldConfirmed(int fieldConfirmed) {
		this.fieldConfirmed = fieldConfirmed;
	}

	public int getFieldOrderId() {
		return fieldOrderId;
	}

	public void setFieldOrderId(int fieldOrderId) {
		this.fieldOrderId = fieldOrderId;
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

}
