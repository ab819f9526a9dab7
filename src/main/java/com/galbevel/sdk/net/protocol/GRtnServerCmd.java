/*
 * Base for reply commands; it adds isSuccess so callers can test the server's result code.
 */
package com.galbevel.sdk.net.protocol;

public abstract class GRtnServerCmd extends GServerCmd
{
	public abstract boolean isSuccess();
}
