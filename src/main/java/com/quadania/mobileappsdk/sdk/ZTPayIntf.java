package com.quadania.mobileappsdk.sdk;

/**
 * Progress of a channel payment: payEnd(0) means the order was created and the pay page may open.
 */
public interface ZTPayIntf {
	public void payStart();

	/**
	 * A code of 0 means the order exists and the pay page may open. Any other value means it may
	 * not.
	 */
	public void payEnd(int code);
}
