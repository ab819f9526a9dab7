/*
 * Stand-in for the chat app's open SDK (pay request): the chat app and its SDK cannot be had here.
 * Only the fields the cashier fills.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
