/*
 * Stand-in for RichText (com.zzhoujay.richtext, not served by the registry): shows an HTML text in
 * a TextView with android.text.Html. Links can be tapped; each <img> is loaded with Glide (served)
 * and put in place when it arrives, sized by size(width, height): Integer.MAX_VALUE is the width of
 * the TextView, Integer.MIN_VALUE the picture's own size (never wider than the TextView, the
 * height following the width), and showBorder(true) draws a thin grey frame around it.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class RichText {

    private final String source;
    private boolean showBorder;
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;

    private RichText(String source) {
        this.source = source;
    }

    /** Glide keeps its own disk cache, so there is no directory to set up. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** The tag that the real library groups texts by for clearing them; nothing is kept per tag here. */
    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                final ImageDrawable drawable = new ImageDrawable();
                Glide.with(textView).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        drawable.setPicture(new BitmapDrawable(textView.getResources(), bitmap), textView);
                        // sets the text again so that the line with the picture is measured anew
                        textView.setText(textView.getText());
                    }
                });
                return drawable;
            }
        };
        textView.setText(Html.fromHtml(source == null ? "" : source, imageGetter, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Stands in the text for a picture until it is loaded, then draws it. */
    private class ImageDrawable extends Drawable {

        private final Paint borderPaint = new Paint();
        private Drawable picture;

        ImageDrawable() {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.LTGRAY);
            setBounds(0, 0, 1, 1);
        }

        void setPicture(Drawable picture, TextView textView) {
            int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (available <= 0) {
                available = textView.getResources().getDisplayMetrics().widthPixels;
            }
            int pictureWidth = picture.getIntrinsicWidth();
            int pictureHeight = picture.getIntrinsicHeight();
            int w;
            if (width == Integer.MAX_VALUE) {
                w = available;
            } else if (width > 0) {
                w = width;
            } else {
                w = Math.min(pictureWidth, available);
            }
            int h = height > 0 && height != Integer.MAX_VALUE ? height : pictureHeight * w / Math.max(pictureWidth, 1);
            this.picture = picture;
            picture.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (picture == null) {
                return;
            }
            picture.draw(canvas);
            if (showBorder) {
                Rect bounds = getBounds();
                canvas.drawRect(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1, borderPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
