package com.ly.sdk.verify;

/**
 * The LY server's answer to a verified login: the player's user id and the token of the session.
 */
public class UToken {

	private final int userID;
	private final String token;

	public UToken(int userID, String token) {
		this.userID = userID;
		this.token = token;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
