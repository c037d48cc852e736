/*
 * Reports a view's rectangle and centre in window coordinates, using the view's position from
 * getLocationInWindow.
 */
package ui.geometry;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class WindowViewGeometry implements ViewGeometry {
    private final View view;

    public WindowViewGeometry(View view) {
        this.view = view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final int startX = location[0];
        final int startY = location[1];
        // The bounds use the measured size, while getCenter uses the laid-out size. A view at
        // (100, 40) sized 60 by 20 gives Rect(100, 40, 160, 60) and centre (130, 50).
        return new Rect(startX, startY, startX + view.getMeasuredWidth(), startY + view.getMeasuredHeight());
    }

    @Override
    public Point getCenter() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final int centerX = location[0] + (view.getWidth() / 2);
        final int centerY = location[1] + (view.getHeight() / 2);
        return new Point(centerX, centerY);
    }
}
