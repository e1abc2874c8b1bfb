/*
 * Holds scanner options as public fields with setters. CaptureActivity reads them after taking the
 * serialized extra; without the extra, these defaults mean beep, vibrate, every format and
 * full-screen scanning.
 */
package com.example.tz.tuozhe.Activity.Zxing;

import java.io.Serializable;

/**
 * Scanner settings handed to CaptureActivity as the "zxingConfig" extra. Colours are colour
 * resource ids.
 */
public class ZxingConfig implements Serializable {
    public boolean playBeep = true;
    public boolean shake = true;
    public boolean decodeBarCode = true;
    public int reactColor;
    /**
     * 0 leaves the layout's frame untouched; CaptureActivity draws a border only for a non-zero
     * value.
     */
    public int frameLineColor;
    public boolean fullScreenScan = true;

    public void setPlayBeep(boolean b) {
        playBeep = b;
    }

    public void setShake(boolean b) {
        shake = b;
    }

    public void setDecodeBarCode(boolean b) {
        decodeBarCode = b;
    }

    public void setReactColor(int c) {
        reactColor = c;
    }

    public void setFrameLineColor(int c) {
        frameLineColor = c;
    }

    public void setFullScreenScan(boolean b) {
        fullScreenScan = b;
    }
}
