/*
 * Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, not served by the registry). The
 * real one renders pages; this one opens the PDF from the assets or a file, counts its pages (the
 * "/Type /Page" objects in it), tells the listeners, and shows the current page as a blank sheet
 * numbered "page / pages". A swipe (up or left, down or right; along the axis that swipeVertical
 * chose) turns the page when enableSwipe is on.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeVertical;
    private boolean mEnableSwipe;
    private OnPageChangeListener mOnPageChangeListener;
    private OnDrawListener mOnDrawListener;
    private float mDownX;
    private float mDownY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private void showPage(int page) {
        mCurrentPage = Math.max(1, Math.min(page, mPageCount));
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
        invalidate();
    }

    /**
     * Swipes only flip whole pages here, while the real view scrolls through rendered pages by
     * drag and zooms with a pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableSwipe || mPageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = mSwipeVertical ? mDownY - event.getY() : mDownX - event.getX();
            float needed = (mSwipeVertical ? getHeight() : getWidth()) / 4f;
            if (moved > needed && mCurrentPage < mPageCount) {
                showPage(mCurrentPage + 1);
            } else if (-moved > needed && mCurrentPage > 1) {
                showPage(mCurrentPage - 1);
            }
        }
        return true;
    }

    /**
     * A blank white sheet with a "page / pages" label stands where the real view draws the page
     * content; the draw listener still gets the sheet's size and the page number.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount == 0) {
            return;
        }
        float margin = dp(8);
        float pageWidth = getWidth() - 2 * margin;
        float pageHeight = getHeight() - 2 * margin;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, margin + pageWidth, margin + pageHeight, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(margin, margin, margin + pageWidth, margin + pageHeight, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(dp(14));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mCurrentPage + " / " + mPageCount, getWidth() / 2f, margin + pageHeight - dp(16), mPaint);
        if (mOnDrawListener != null) {
            canvas.save();
            canvas.translate(margin, margin);
            mOnDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, mCurrentPage);
            canvas.restore();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Counts the page objects of a PDF (the page tree's "/Type /Pages" nodes are not pages). */
    private static int countPages(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Matcher matcher = PAGE_OBJECT.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {

        private final String assetName;
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnDrawListener onDrawListener;
        private boolean swipeVertical;
        private boolean enableSwipe = true;

        private Configurator(String assetName, File file) {
            this.assetName = assetName;
            this.file = file;
        }

        /** The page shown first, counted from 1. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            this.onDrawListener = listener;
            return this;
        }

        /** There is no rendered page to make a minimap of, so this changes nothing. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /**
         * The whole PDF is read, and loadComplete is called, on the calling thread before this
         * returns, whereas the real view decodes the document in the background and reports later.
         */
        public void load() {
            int pages;
            try (InputStream in = assetName != null ? getContext().getAssets().open(assetName) : new FileInputStream(file)) {
                pages = countPages(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the PDF " + (assetName != null ? assetName : file), e);
            }
            mPageCount = pages;
            mSwipeVertical = swipeVertical;
            mEnableSwipe = enableSwipe;
            mOnPageChangeListener = onPageChangeListener;
            mOnDrawListener = onDrawListener;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            if (pages > 0) {
                showPage(defaultPage);
            }
        }
    }
}
