package com.eltavo.pay.sdk.account;

/**
 * 初始化成功后返回给CP的用户信息
 */
public class UserInfo {
	private int openId;
	private String nickName;
	private String accessToken;

	public int getOpenId() {
		return openId;
	}

	public void setOpenId(int openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
