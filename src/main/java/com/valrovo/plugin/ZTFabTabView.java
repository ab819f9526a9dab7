/*
 * Horizontal, centred strip that holds the floating menu's tab items. Its side padding is
 * ZTGiantFab.PADDING_STANDARD as read at construction, and its background is a drawable looked up
 * by name. Items are added as children in list order, so the list order is their left-to-right
 * order.
 */
package com.valrovo.plugin;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ZTFabTabView extends LinearLayout {

	/**
	 * Static, so each addButtons call on any instance replaces it.
	 */
	private static ArrayList<ZTFabTabItem> mTabList;
	
	public ZTFabTabView(Context context) {
		super(context);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setPadding(ZTGiantFab.PADDING_STANDARD, 0, ZTGiantFab.PADDING_STANDARD, 0);
		try {
			setBackgroundResource(getResources().getIdentifier("quadania_giantfloatbg", "drawable", context.getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// for outter
	public void addButtons(ArrayList<ZTFabTabItem> list) {
		mTabList = list;
		if (mTabList != null) {
			Iterator<ZTFabTabItem> iterator = mTabList.iterator();
			while (iterator.hasNext()) {
				ZTFabTabItem item = iterator.next();
				addView(item);
			}
		}
	}

}
