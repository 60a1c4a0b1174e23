/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview, not served by the registry): told which
 * page (counted from 1) is shown, out of how many.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
