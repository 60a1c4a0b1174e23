/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview, not served by the registry): may draw over
 * the shown page each time the view is drawn.
 */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
