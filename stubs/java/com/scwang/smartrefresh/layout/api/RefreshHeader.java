/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry): the view shown above the
 * content while it is pulled down and while it refreshes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** Background colour first, then the accent colour. */
    void setPrimaryColors(int... colors);

    /** true while refreshing, false when it ends. */
    void setAnimating(boolean animating);
}
