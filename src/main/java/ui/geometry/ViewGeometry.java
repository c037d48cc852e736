package ui.geometry;

import android.graphics.Point;
import android.graphics.Rect;

public interface ViewGeometry {
    Rect getBounds(); // In window coordinates
    Point getCenter(); // In window coordinates
}
