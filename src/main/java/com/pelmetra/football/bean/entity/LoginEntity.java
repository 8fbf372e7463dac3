/*
 * The result of a login or registration: a session key with its expiry time kept as a string, a
 * separate rongToken string and the signed-in user's details. All four values are plain fields set
 * through setters, and any of them may be null.
 */
package com.pelmetra.football.bean.entity;

import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.UserBean;

/**
 * @ClassName: LoginEntity
 * @Description: 登入，注册LoginEntity,返回验证sessionkey
 */
public class LoginEntity extends BaseBean {

	private String rongToken;
	private String sessionKey;
	private String expire;//到期时间
	private UserBean userInfo;


	public String getRongToken() {
		return rongToken;
	}

	public void setRongToken(String rongToken) {
		this.rongToken = rongToken;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public UserBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBean userInfo) {
		this.userInfo = userInfo;
	}

}
