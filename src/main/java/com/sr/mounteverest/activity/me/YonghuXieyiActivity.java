/*
 * Screen that shows the PDF asset fwxy.pdf in a PDFView, swiping vertically with the minimap off.
 * Tapping the title bar's left side finishes it. The activity is passed in as its own load,
 * page-change and draw listener, and those callbacks are left empty, so the document is only
 * displayed.
 */
package com.sr.mounteverest.activity.me;

import android.graphics.Canvas;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

import java.io.File;

public class YonghuXieyiActivity extends CommonActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    private TitleBar xy;
    private PDFView pdfView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_yonghu_xieyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        xy = (TitleBar)findViewById(R.id.xy);
        // Only onLeftClick is wired, to close the screen. The title and right-side handlers do
        // nothing.
        xy.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        pdfView = (PDFView)findViewById(R.id.pdfView);
        // Runs only after pdfView has been looked up above, since displayFromAssets uses that
        // field straight away.
        displayFromAssets("fwxy.pdf");
    }

    /**
     * Chains the asset source, page and swipe settings, and this activity as every listener, then
     * begins rendering with load().
     */
    private void displayFromAssets(String assetFileName) {
        pdfView.fromAsset(assetFileName)
                .defaultPage(1)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .showMinimap(false)
                .swipeVertical(true)
                .enableSwipe(true)
                .load();
    }

    private void displayFromFile(File file) {
        pdfView.fromFile(file)
                .defaultPage(6)
                .onPageChange(YonghuXieyiActivity.this)
                .onLoad(YonghuXieyiActivity.this)
                .onDraw(YonghuXieyiActivity.this)
                .showMinimap(false)
                .swipeVertical(false)
                .enableSwipe(true)
                .load();
    }

    /**
     * Load completion is received but not used, so the page count is dropped.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }




    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
