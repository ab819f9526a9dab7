/*
 * Holds the fields of one payment request as a mutable bean, with a getter and setter for each
 * field and no checks or behaviour of its own. The six channel and device strings start empty, and
 * the money name and exchange ratio have defaults. The order, product, extra and token fields
 * start null, the amount zero and the month-card flag false, until a caller sets them.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

public final class ZTPayInfo {
	/**
	 * 接入id
	 */
	private String adapter = "";

	/**
	 * Like adapter, these channel and device strings default to "", so their getters return a
	 * non-null value unless a setter stores null.
	 */
	private String channel_id = "";
	
	private String os_type = "";
	
	private String device_type = "";
	
	private String device_udid = "";
	
	private String os_version = "";


	/**
	 * 游戏订单id
	 */
	private String orderId;

	/**
	 * 支付金额
	 */
	private int amount;
	
	/**
	 * 商品名称
	 */
	private String productName;
	
	/**
	 * 商品id
	 */
	private String productId;
	
	/**
	 * 货币名称，用来显示，如代币、金币。
	 */
	private String moneyName = "钻石";
	
	/**
	 * 代币与游戏内购买的比率
	 */
	private int exchangeRatio = 1;

	/**
	 * 扩展信息
	 */
	private String extra;
	
	/**
	 * 扩展信息（JSON）
	 */
	private JSONObject jsonExtra;

	/**
	 * 是否月卡
	 */
	private boolean isMonthCard;
	
	
	/**
	 * 用来支付的token
	 */
	private String token = null;
	
	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}
	
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}
	
	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	
	public String getDevice_udid() {
		return device_udid;
	}

	public void setDevice_udid(String device_udid) {
		this.device_udid = device_udid;
	}
	
	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public String getMoneyName() {
		return moneyName;
	}
	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}
	
	public int getExchangeRatio() {
		return exchangeRatio;
	}
	/**
	 * No range is enforced; any int, including zero or a negative value, is stored as given.
	 */
	public void setExchangeRatio(int exchangeRatio) {
		this.exchangeRatio = exchangeRatio;
	}
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	/**
	 * The JSONObject is kept by reference, so later changes the caller makes to it show up here.
	 */
	public JSONObject getJsonExtra() {
		return jsonExtra;
	}
	public void setJsonExtra(JSONObject jsonExtra) {
		this.jsonExtra = jsonExtra;
	}
	
	/**
	 * The accessor names differ, getIsMonthCard against setMonthCard, but both work on the one
	 * isMonthCard field.
	 */
	public boolean getIsMonthCard(){
		return isMonthCard;
	}
	
	public void setMonthCard(boolean isMonth){
		this.isMonthCard = isMonth;
	}

	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
}
