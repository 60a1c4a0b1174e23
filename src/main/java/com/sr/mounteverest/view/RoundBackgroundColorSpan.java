/*
 * Replaces a run of text with the same text in its own color on a rounded background, reserving
 * extra width for padding and a gap after it.
 */
package com.sr.mounteverest.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字标签，如商品名前的 "热销推荐"
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    /** 标签左右内边距（像素） */
    private static final int PADDING = 10;
    /** 标签与后面文字的间距（像素） */
    private static final int MARGIN = 8;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Advance width: 40 px of text gives 40 + 10 * 2 + 8 = 68 px. fm is left untouched, so the
        // line height stays that of the plain text. PADDING and MARGIN are raw pixels, not scaled
        // by density.
        return (int) paint.measureText(text, start, end) + PADDING * 2 + MARGIN;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the text, so its color is saved here and put back
        // at the end.
        int originalColor = paint.getColor();
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // 背景从文字的 ascent 到 descent，和文字同高
        RectF rect = new RectF(x, y + metrics.ascent, x + textWidth + PADDING * 2, y + metrics.descent);
        float radius = rect.height() / 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // The text starts after the left padding, on the original baseline y; the MARGIN part of
        // the width stays blank.
        canvas.drawText(text, start, end, x + PADDING, y, paint);
        paint.setColor(originalColor);
    }
}
