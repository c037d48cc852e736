/*
 * Draws a circular marker whose radius follows the view bounds, at one tenth of their longer side.
 */
package marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ui.geometry.ViewGeometry;

public class CircleMarker implements Marker {
    private boolean autoSize = true;

    private int radius;

    public CircleMarker(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int canvasWidth, int canvasHeight, int offset) {
        // A radius of zero or less, for example from bounds under 10 pixels on both sides, draws
        // nothing.
        if (this.radius > 0) {
            canvas.drawCircle(canvasWidth, canvasHeight, this.radius + offset, paint);
        }
    }

    @Override
    public int getDiameter() {
        return this.radius * 2;
    }

    @Override
    public void update(ViewGeometry viewGeometry) {
        // autoSize is set only to true, so every update recomputes the radius from the current
        // bounds.
        if (this.autoSize) {
            this.radius = CircleMarker.dimensionOf(viewGeometry.getBounds());
        }
    }

    public static int dimensionOf(Rect rect) {
        // Uses integer division, so 250 x 80 bounds give a radius of 25.
        return (Math.max(rect.width(), rect.height())) / 10;
    }

    public CircleMarker(Rect rect) {
        this(CircleMarker.dimensionOf(rect));
    }

    public CircleMarker(ViewGeometry viewGeometry) {
        this(viewGeometry.getBounds());
    }
}
