/*
 * Shared, mutable record of which floating-window section to open next.
 */
package com.valrovo.plugin;

/**
 * 通用悬浮窗配置
 */
public class FloatWindowItemConst {
	public static GFloatWindowItem gFloatWindowItem = GFloatWindowItem.ACCOUNT;
	
	public enum GFloatWindowItem{
		ACCOUNT,
		FORUM,
		GIFTS,
		HELP
	}
}
