/*
 * Carries the parameters of one payment request. SDKLibPlatform.pay copies them into
 * GammPayFactory and, when sign is empty, joins them into the text it signs. The three full
 * constructors differ only in whether sign and subject are set; paypeople and any other field can
 * still be filled through setters afterwards.
 */
package com.quadania.websdk.payment.common;

public class LibPlatform {
	private String appid;
	private String pid;
	private String timestamp;
	/**
	 * Appended with no separator to the end of the signing text and never copied into the request
	 * parameters.
	 */
	private String key;
	private String notify;
	private String uid;
	/**
	 * Kept as text but must parse as a number, since pay returns without doing anything for a
	 * blank or non-numeric fee such as "abc".
	 */
	private String fee;
	private String order3rd;
	/**
	 * When left empty, pay builds the sign itself from the other fields and key; a non-empty value
	 * is sent as given.
	 */
	private String sign;
	private String subject;
	/**
	 * No constructor sets this; it goes into the request and the signing text only when set
	 * through setPaypeople.
	 */
	private String paypeople;

	public String getPaypeople() {
		return paypeople;
	}

	public void setPaypeople(String paypeople) {
		this.paypeople = paypeople;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	private String version;
	/**
	 * In pay, "1" turns horizontal screen off and "2" turns it on; any other value leaves the
	 * previous setting.
	 */
	private String viewtype;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getViewtype() {
		return viewtype;
	}

	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}

	/**
	 * Note the argument order: key comes fourth, and viewtype comes before version. sign, subject
	 * and paypeople stay null.
	 */
	public LibPlatform(String appid, String pid, String timestamp, String key,
			String notify, String uid, String fee, String order3rd,
			String viewtype, String version) {
		super();
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
	}

	public LibPlatform(String appid, String pid, String timestamp, String key,
			String notify, String uid, String fee, String order3rd,
			String viewtype, String version, String sign) {
		super();
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
		this.sign = sign;
	}

	public LibPlatform(String appid, String pid, String timestamp, String key,
			String notify, String uid, String fee, String order3rd,
			String viewtype, String version, String sign, String subject) {
		super();
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
		this.sign = sign;
		this.subject = subject;
	}

	public LibPlatform() {
		super();
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrder3rd() {
		return order3rd;
	}

	public void setOrder3rd(String order3rd) {
		this.order3rd = order3rd;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
