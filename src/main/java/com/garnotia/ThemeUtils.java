package com.garnotia;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.deviceinfo.SysInfoHelper;

import java.util.List;

/**
 * The older version's look: the tiled background and the green lines between rows, and the text
 * helpers of its sections.
 */
public class ThemeUtils {
	public static final Drawable lineDrawable = new ColorDrawable(0xEE08B608);
	public static final Drawable dividerDrawable = new ColorDrawable(0x8808B608);

	/** Gives the view the tiled background of the older version's screens. */
	public static void applyTheme(Activity activity, View view) {
		BitmapDrawable background = new BitmapDrawable(activity.getResources(),
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.background));
		background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		view.setBackground(background);
	}

	/** For example [auto, off] gives "auto, off"; a missing list gives the unknown text. */
	public static String formatList(Context context, List<String> values) {
		return SysInfoHelper.joinStrings(context, values);
	}

	/** The board name with its first letter upper-cased, e.g. "msm8996" gives "Msm8996". */
	public static String formatChipName(String name) {
		if (name == null || name.isEmpty())
			return "-";
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
