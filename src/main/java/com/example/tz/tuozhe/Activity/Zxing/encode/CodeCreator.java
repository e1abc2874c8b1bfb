/*
 * Builds a QR code bitmap of the requested size from text using ZXing, with the highest
 * error-correction level, UTF-8 and no margin, and can paint a logo over its centre. The logo is
 * scaled into a box a fifth of the output's size. Each logo pixel replaces the module beneath it,
 * except where the logo pixel value is 0, where the module shows through. Throws WriterException
 * when ZXing cannot encode the text.
 */
package com.example.tz.tuozhe.Activity.Zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeCreator {
    /**
     * width and height are those of the output, in pixels; returns null for empty or null text.
     */
    public static Bitmap createQRCode(String str, int width, int height, Bitmap logo) throws WriterException {

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        int LogoWidth = 0;
        int LogoHeight = 0;
        int Left = 0;
        int Top = 0;
        // Without a logo, LogoWidth and LogoHeight stay 0, so the logo region in the loop is empty
        // whatever Left and Top hold.
        Left = width / 2;
        Top = height / 2;

        Bitmap logoBitmap = null;
        if (logo != null) {
            Matrix matrix = new Matrix();
            // Uniform scale that fits the logo inside width/5 by height/5 while keeping its shape;
            // for a 500x500 output and a 200x100 logo, min(0.5, 1.0) = 0.5 gives 100x50.
            float scaleFactor = Math.min(width * 1.0f / 5 / logo.getWidth(),
                    height * 1.0f / 5 / logo.getHeight());
            matrix.postScale(scaleFactor, scaleFactor);
            logoBitmap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(),
                    logo.getHeight(), matrix, true);
        }

        if (logoBitmap != null) {
            LogoWidth = logoBitmap.getWidth();
            LogoHeight = logoBitmap.getHeight();
            // Centres the scaled logo: with the numbers above, Left = (500 - 100) / 2 = 200 and
            // Top = (500 - 50) / 2 = 225.
            Left = (width - LogoWidth) / 2;
            Top = (height - LogoHeight) / 2;
        }

        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();

        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H lets a reader recover the data hidden under the logo, which covers at most a
        // twenty-fifth of the area.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hst);
        // Row-major ARGB buffer: index = y * width + x.
        int[] rawData = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 标记 logo 所在区域(位于正中心)
                if (x >= Left && x < Left + LogoWidth && y >= Top
                        && y < Top + LogoHeight) {
                    int pixel = logoBitmap.getPixel(x - Left, y - Top);
                    // A pixel value of 0 is fully transparent, so the QR module underneath is
                    // drawn there instead.
                    if (pixel == 0) {
                        if (bitMatrix.get(x, y)) {
                            pixel = 0xff000000;
                        } else {
                            pixel = 0xffffffff;
                        }
                    }
                    rawData[y * width + x] = pixel;
                } else {
                    if (bitMatrix.get(x, y)) {
                        rawData[y * width + x] = 0xff000000;
                    } else {
                        rawData[y * width + x] = 0xffffffff;
                    }
                }

            }
        }

        Bitmap codeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        codeBitmap.setPixels(rawData, 0, width, 0, 0, width, height);


        return codeBitmap;
    }
}
