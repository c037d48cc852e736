/*
 * Draws a rectangle centred on the given point, sized from view bounds; when unbounded, its width
 * becomes effectively infinite so it spans the canvas horizontally.
 */
package marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ui.geometry.ViewGeometry;

public class RectMarker implements Marker {
    private Rect bounds;
    private int width = 0;
    private int height = 0;
    private boolean unbounded;
    private boolean autoSize = true;

    public RectMarker(Rect rect, boolean unbounded) {
        this.unbounded = unbounded;

        this.height = rect.height();
        this.width = unbounded ? Integer.MAX_VALUE : rect.width();

        this.computeBounds();
    }

    private void computeBounds() {
        // Centres the rectangle on the origin using integer halves, so width 7 and height 4 give
        // (-3, -2, 3, 2) and odd sizes lose one pixel.
        this.bounds = new Rect(-this.width / 2, -this.height / 2, this.width / 2, this.height / 2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int sizeModifier) {
        // Height 1 gives top and bottom of 0, an empty rectangle, so nothing is drawn.
        if (this.bounds.isEmpty()) { return; }
        // Translates by (x, y) and grows each side by sizeModifier.
        canvas.drawRect(
            this.bounds.left + x - sizeModifier,
            this.bounds.top + y - sizeModifier,
            this.bounds.right + x + sizeModifier,
            this.bounds.bottom + y + sizeModifier,
            paint
        );
    }

    @Override
    public int getDiameter() {
        // Reports the height only, since an unbounded width is not a usable size.
        return this.height;
    }

    @Override
    public void update(ViewGeometry viewGeometry) {
        if (this.autoSize) {
            Rect rect = viewGeometry.getBounds();

            this.height = rect.height();
            this.width = this.unbounded ? Integer.MAX_VALUE : rect.width();

            this.computeBounds();
        }
    }
}
