/*
 * Stand-in for hjq TitleBar (com.hjq.bar, not served by the registry): clicks on the three parts
 * of the title row.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
