/*
 * Draws a one-time hint over an activity. ShowcaseBuilder fills in the target, the texts and a
 * single-use id, and show() adds the view to the window's decor view unless that id is already
 * recorded in the "showcase" preferences. The view fills the window, takes every touch, paints a
 * dark veil with a marker at the target in onDraw, and takes itself off the window when its button
 * is pressed.
 */
package com.miladex.systeminfo.views.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miladex.systeminfo.R;

import marker.EmptyMarker;
import marker.Marker;
import marker.RectMarker;
import ui.geometry.ViewGeometry;
import ui.geometry.WindowViewGeometry;

/**
 * A one-time hint over the whole window: dims the screen, marks the target view and shows a title
 * and a text with a button that dismisses it.
 */
public class ShowcaseView extends FrameLayout {
    private final Activity activity;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView titleView;
    private final TextView contentView;
    /**
     * EmptyMarker until setTarget replaces it; onDraw uses the marker only once a target is set.
     */
    private Marker marker = new EmptyMarker();
    /**
     * Window-relative geometry of the target view; while null, only the veil is drawn.
     */
    private ViewGeometry target;
    private String singleUseId;
    private boolean showing;

    private ShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; without this the veil and marker never appear.
        setWillNotDraw(false);
        // Takes every touch, so the screen below stays untouched until the hint is dismissed.
        setClickable(true);
        // Translucent white, so the marked area stays visible through the marker.
        markerPaint.setColor(0x66FFFFFF);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        titleView = new TextView(activity);
        titleView.setTextSize(22);
        titleView.setTextColor(Color.WHITE);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        Button dismissButton = new Button(activity);
        dismissButton.setText(R.string.action_ok);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        box.addView(titleView);
        box.addView(contentView);
        box.addView(dismissButton);
        // The text box sits at the bottom across the full width, leaving the rest of the window to
        // the veil and marker.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // If the view was never added or is already removed, only the showing flag changes.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 0xCC darkens the whole window at about 80% opacity.
        canvas.drawColor(0xCC000000);

        if (target != null) {
            // The marker is handed the target on every draw, not only once in setTarget.
            marker.update(target);
            Point center = target.getCenter();
            int[] origin = new int[2];
            getLocationInWindow(origin);
            // The target's center is in window coordinates; subtracting this view's own window
            // position turns it into canvas coordinates, e.g. a center at (540, 900) with the view
            // at (0, 75) is drawn at (540, 825).
            marker.draw(canvas, markerPaint, center.x - origin[0], center.y - origin[1], 16);
        }
    }

    public static class ShowcaseBuilder {
        private final ShowcaseView showcaseView;

        public ShowcaseBuilder(Activity activity) {
            showcaseView = new ShowcaseView(activity);
        }

        public ShowcaseBuilder setTarget(View view) {
            showcaseView.target = new WindowViewGeometry(view);
            // The rectangle is built from the target's bounds as they are at this call.
            showcaseView.marker = new RectMarker(showcaseView.target.getBounds(), false);
            return this;
        }

        public ShowcaseBuilder setTitleText(int resId) {
            showcaseView.titleView.setText(resId);
            return this;
        }

        public ShowcaseBuilder setContentText(int resId) {
            showcaseView.contentView.setText(resId);
            return this;
        }

        /** Shows the hint only the first time that this id is shown. */
        public ShowcaseBuilder singleUse(String id) {
            showcaseView.singleUseId = id;
            return this;
        }

        public ShowcaseView show() {
            SharedPreferences prefs = showcaseView.activity.getSharedPreferences("showcase", Context.MODE_PRIVATE);

            // Without a single-use id the hint is shown on every call.
            if (showcaseView.singleUseId != null) {
                // Already recorded: the hint is not added, and the returned view reports
                // isShowing() as false.
                if (prefs.getBoolean(showcaseView.singleUseId, false)) {
                    return showcaseView;
                }
                // Recorded before the view is added; apply writes to disk later, but the in-memory
                // preferences see the value at once, so a second show() with the same id in the
                // same run is skipped as well.
                prefs.edit().putBoolean(showcaseView.singleUseId, true).apply();
            }

            ((ViewGroup) showcaseView.activity.getWindow().getDecorView())
                    .addView(showcaseView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            showcaseView.showing = true;
            return showcaseView;
        }
    }
}
