package app.deviceinfo;

import java.util.ArrayList;

/**
 * A page of MainActivity's pager; MainActivity keeps one per page index and hands it that page's
 * rows.
 */
public interface InfoUpdateListener {
    int getPageIndex();

    void updateList(ArrayList pageData);
}
