package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.ZTMessage;

/**
 * The account a login exchange returned (see ParseJson); message holds the login message when the
 * caller asked not to send it.
 */
public class ZTSDK {
	/**
	 * Filled by ParseJson. Version 3 sets uid, auth_code and account_3rd, version 4 sets openid,
	 * and the rest stay null.
	 */
	public String account;
	public String auth_code;
	public String uid;
	public String token;
	public String account_3rd;
	public String openid;
	public ZTMessage message;
}
