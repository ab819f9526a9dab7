/*
 * A clickable toolbar item: a vertical LinearLayout of fixed size, centred, holding an icon above
 * a text label.
 */
package com.valrovo.plugin;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One item of the floating toolbar: an icon over a label, clickable. */
public class ZTFabTabItem extends LinearLayout {
	private ImageView mIcon;

	public ZTFabTabItem(Context context, String text) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		// The item's size comes from ZTGiantFab's standard width and height.
		setLayoutParams(new LinearLayout.LayoutParams(ZTGiantFab.FAB_STANDARD_WIDTH, ZTGiantFab.FAB_STANDARD_HEIGHT));

		mIcon = new ImageView(context);
		// The icon is a square of FAB_IMG_STANDARD on each side.
		addView(mIcon, new LinearLayout.LayoutParams(ZTGiantFab.FAB_IMG_STANDARD, ZTGiantFab.FAB_IMG_STANDARD));
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		// The label keeps default layout params and sits below the icon.
		addView(label);
	}

	/**
	 * The icon stays empty until a drawable id is given here.
	 */
	public void setIconById(int drawableId) {
		mIcon.setImageResource(drawableId);
	}
}
