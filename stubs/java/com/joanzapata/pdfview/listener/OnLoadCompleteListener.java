/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview, not served by the registry): told once the
 * document is open, with its number of pages.
 */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
