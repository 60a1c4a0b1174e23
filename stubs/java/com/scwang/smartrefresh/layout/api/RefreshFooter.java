/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry): the view shown below the
 * content while it is pulled up and while it loads more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Background colour first, then the accent colour. */
    void setPrimaryColors(int... colors);

    /** true while loading more, false when it ends. */
    void setAnimating(boolean animating);
}
