package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * The game's listener: every SDK result arrives here on the main thread (see IZTLibBase.sendMessage).
 */
public interface IZTListener {
	public void onFinished(int what, int errcode, JSONObject json_obj);
}
