/*
 * Builds small read-only lists: zero elements gives the shared empty list and one element gives a
 * singleton.
 */
package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    public static List singletonList(Object o) {
        return Collections.singletonList(o);
    }
    public static List listOf(Object... elements) {
        int size = elements.length;
        switch (size) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(elements[0]);
            default:
                // Arrays.asList wraps the varargs array without copying, so later writes to a
                // caller's array show through.
                return Collections.unmodifiableList(Arrays.asList(elements));
        }
    }
}
