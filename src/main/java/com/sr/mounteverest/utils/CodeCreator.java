/*
 * Encodes text as a QR matrix with ZXing and copies it cell by cell into a black-and-white bitmap.
 * When a logo is given, it is scaled into the centre fifth of the code.
 */
package com.sr.mounteverest.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，传入logo时画在二维码中间
 */
public class CodeCreator {

    /**
     * @param content 二维码内容
     * @param width   宽（像素）
     * @param height  高（像素）
     * @param logo    中间的logo，为null时不画
     * @return 内容为空时返回null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) throws WriterException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Content is encoded as UTF-8 bytes, so non-ASCII text such as Chinese survives.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 最高容错，中间被logo盖住的部分仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Quiet zone of one module around the code instead of the encoder's default margin.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The matrix's own size is used because the encoder may return a larger matrix than
        // requested when the content needs more room.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major fill at index y * w + x; e.g. in a 300-wide matrix, cell (5, 2) is
                // pixel 605.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 from createBitmap is mutable, which addLogo needs in order to draw on it
        // through a Canvas.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * logo 占二维码宽高的 1/5，画在正中间
     */
    private static void addLogo(Bitmap qrCode, Bitmap logo) {
        int w = qrCode.getWidth();
        int h = qrCode.getHeight();
        // For a 500 x 500 code, the logo rect is 100 x 100, from (200, 200) to (300, 300). The
        // null source rect scales the whole logo into it without keeping its aspect ratio.
        int logoW = w / 5;
        int logoH = h / 5;
        int left = (w - logoW) / 2;
        int top = (h - logoH) / 2;
        Canvas canvas = new Canvas(qrCode);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
    }
}
