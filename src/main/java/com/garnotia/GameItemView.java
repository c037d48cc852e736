/*
 * Builds one tile of the games screen: a vertical, clickable column with a square icon that swaps
 * to the pressed drawable while the tile is touched, above the game's name in green.
 */
package com.garnotia;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A game on the games screen: its icon, which shows the pressed icon while touched, and its name.
 */
public class GameItemView extends LinearLayout {
	public GameItemView(Context context, int iconId, int pressedIconId, String name, int width) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);

		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] {android.R.attr.state_pressed}, context.getDrawable(pressedIconId));
		// The empty state set matches every state, so it has to follow the pressed entry, because
		// StateListDrawable takes the first entry that matches.
		icon.addState(new int[0], context.getDrawable(iconId));
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		// The parent layout is the clickable one and receives the press; without this the icon
		// would never see state_pressed.
		iconView.setDuplicateParentStateEnabled(true);
		// One width for both sides keeps the icon square.
		addView(iconView, new LayoutParams(width, width));

		TextView nameView = new TextView(context);
		nameView.setText(name);
		nameView.setTextColor(0xEE08B608);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(nameView);
	}
}
