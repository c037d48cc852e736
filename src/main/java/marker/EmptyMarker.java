/*
 * A Marker that draws nothing and reports a diameter of zero.
 */
package marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import ui.geometry.ViewGeometry;

public class EmptyMarker implements Marker {
    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int sizeModifier) {}

    @Override
    public int getDiameter() { return 0; }

    @Override
    public void update(ViewGeometry viewGeometry) {}
}
