package marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import ui.geometry.ViewGeometry;

/**
 * Contract for a shape drawn at a point on a Canvas and resized from a ViewGeometry.
 */
public interface Marker {

    void draw(Canvas canvas, Paint paint, int width, int height, int padding);

    int getDiameter();

    void update(ViewGeometry viewGeometry);
}
