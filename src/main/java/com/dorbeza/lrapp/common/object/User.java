/*
 * Mutable bean for a user: account, name, password, two numeric ids, a cookie string, a success
 * code and wtbh, each set one at a time with no validation. The primitive customId starts at 0,
 * not DEFAULT_CUSTOM, so a caller that wants the -1 marker must set it explicitly.
 */
package com.dorbeza.lrapp.common.object;

public class User {

	private String cookie;
	private long customId;
	private String gsbm;
	private int success;
	private String userAccount;
	private long userId;
	private String userName;
	private String userPass;
	private String wtbh;
	/**
	 * Sentinel value -1 for customId; the lowercase l suffix makes the literal a long.
	 */
	public static final long DEFAULT_CUSTOM=-1l;


	public String getCookie() {
		return cookie;
	}
	public long getCustomId() {
		return customId;
	}
	public String getGsbm() {
		return gsbm;
	}
	/**
	 * Returns the int code exactly as set, which is 0 when setSuccess was never called.
	 */
	public int getSuccess() {
		return success;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPass() {
		return userPass;
	}
	public String getWtbh() {
		return wtbh;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public void setCustomId(long customId) {
		this.customId = customId;
	}
	public void setGsbm(String gsbm) {
		this.gsbm = gsbm;
	}
	public void setSuccess(int success) {
		this.success = success;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}
	public void setWtbh(String wtbh) {
		this.wtbh = wtbh;
	}
}
