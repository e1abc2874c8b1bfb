/*
 * Decodes a code from an image file off the main thread. run loads a downscaled bitmap, copies its
 * pixels into an RGB luminance source, and decodes with a fresh MultiFormatReader using the
 * caller's hints. One callback fires per run: success with the result, or failure after any
 * exception, such as a missing file, a non-image or no code found.
 */
package com.example.tz.tuozhe.Activity.Zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Decodes a QR code (or bar code, as the hints allow) from a picture file on its own thread and
 * reports to the callback from that thread.
 */
public class DecodeImgThread extends Thread {
    /**
     * Limit for the longer side after sampling; see load.
     */
    private static final int MAX_SIDE = 800;

    private final String imgPath;
    private final Map<DecodeHintType, Object> hints;
    private final DecodeImgCallback callback;

    public DecodeImgThread(String imgPath, Map<DecodeHintType, Object> hints, DecodeImgCallback callback) {
        this.imgPath = imgPath;
        this.hints = hints;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = null;
        try {
            Bitmap bitmap = load(imgPath);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Downscaling keeps this array small. For example, an 800x600 bitmap needs 480,000
            // ints, about 1.9 MB.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Each thread uses its own reader, so the one CaptureActivity uses for preview frames
            // is never shared.
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            callback.onImageDecodeSuccess(result);
        } else {
            callback.onImageDecodeFailed();
        }
    }

    // Reads the picture at most about MAX_SIDE pixels on its longer side.
    private static Bitmap load(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // sample doubles while the longer side divided by twice the sample still reaches MAX_SIDE.
        // For a 4000-pixel side: 4000/2=2000 and 4000/4=1000 both pass, while 4000/8=500 stops the
        // loop. sample is then 4 and the bitmap comes out about 1000 pixels. If the size could not
        // be read, the loop does not run and sample stays 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // BitmapFactory returns null for data it cannot decode. Throwing here sends run to the
            // failure callback.
            if (bitmap == null) throw new IOException("not a picture: " + path);
            return bitmap;
        }
    }
}
