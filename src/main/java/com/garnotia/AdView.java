package com.garnotia;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * Where an ad would show. The ads are an ad service that is not part of this app: this view stays
 * an empty strip and serves no ad, so it never reports one to its handler.
 */
public class AdView extends TextView {
	public AdView(Context context, Handler handler) {
		super(context);
	}
}
