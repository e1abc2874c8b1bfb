package com.example.tz.tuozhe.Activity.Zxing;

import java.io.Serializable;

// SKELETON: to be written.
public class ZxingConfig implements Serializable {
    public void setPlayBeep(boolean b) {}
    public void setShake(boolean b) {}
    public void setDecodeBarCode(boolean b) {}
    public void setReactColor(int c) {}
    public void setFrameLineColor(int c) {}
    public void setFullScreenScan(boolean b) {}
}
