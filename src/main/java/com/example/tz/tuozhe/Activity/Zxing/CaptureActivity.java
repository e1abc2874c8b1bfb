/*
 * Runs a camera code scanner. Once the preview surface exists, the camera opens and streams frames
 * to onPreviewFrame, which decodes each frame with a shared MultiFormatReader. A picture chosen
 * from the gallery is decoded instead on a DecodeImgThread, whose callbacks are moved back to the
 * UI thread. Both paths end in handleDecode, where the done flag lets only the first result
 * through. It then beeps and vibrates as ZxingConfig says and finishes the screen. The camera is
 * released on pause and when the surface goes away, and it is opened only from surfaceCreated.
 */
package com.example.tz.tuozhe.Activity.Zxing;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.example.tz.tuozhe.Activity.Zxing.decode.DecodeImgCallback;
import com.example.tz.tuozhe.Activity.Zxing.decode.DecodeImgThread;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.PushForum.SDCardUtil;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.githang.statusbar.StatusBarCompat;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * QR scanner: decodes camera preview frames, or a picture picked from the album, with zxing. A
 * decoded text goes back to the caller as the "codedContent" result extra. When the scanner was
 * opened without asking for a result (FabuDialog), a web login code opens ZxingActivity itself.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener, DecodeImgCallback {
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 10;

    private ZxingConfig config;
    private String user_uniq;
    /**
     * The same map drives the preview reader and is handed to each DecodeImgThread, so both paths
     * accept the same formats and charset.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set by the first successful decode. Later frames and gallery results are then ignored, so
     * the result is set and finish is called once.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        // Without the extra, the defaults apply: beep, vibrate, every format and full-screen
        // scanning.
        if (config == null) config = new ZxingConfig();
        user_uniq = getIntent().getStringExtra("user_uniq");

        // When decodeBarCode is false, only QR codes are decoded. When it is true,
        // POSSIBLE_FORMATS stays unset and the reader tries every format it supports.
        if (!config.decodeBarCode) hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);

        // 0 means no colour resource was set, so the layout's own frame background stays.
        // Otherwise the frame gets a 4-pixel border in that colour.
        if (config.frameLineColor != 0) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(4, getResources().getColor(config.frameLineColor));
            findViewById(R.id.scan_frame).setBackground(frame);
        }
        findViewById(R.id.album).setOnClickListener(this);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // The camera is not opened here but in surfaceCreated, once the surface exists.
        holder.addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while this screen is not in front; it is opened again
        // only from surfaceCreated.
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera and rotates the preview 90 degrees for a portrait
            // screen. Any failure in these steps is caught, the camera is released and a toast is
            // shown.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
            ShowToast("打开相机失败");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping so no frame arrives for a released
            // camera. Nulling camera makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21: its first width*height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done) return;
        // For example, a 1920x1080 preview without full-screen scanning reads a 1080x1080 square
        // starting at x=420, y=0.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // Without full-screen scanning only the square in the middle of the frame is read.
        int side = config.fullScreenScan ? 0 : Math.min(w, h);
        PlanarYUVLuminanceSource source = side == 0
                ? new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)
                : new PlanarYUVLuminanceSource(data, w, h, (w - side) / 2, (h - side) / 2, side, side, false);
        try {
            // decodeWithState reuses the hints set in onCreate instead of setting them again for
            // every frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            handleDecode(result.getText());
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Reader state is cleared after every frame, whether or not that frame decoded.
            reader.reset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result does nothing.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = SDCardUtil.getFilePathFromUri(this, data.getData());
            // A content Uri that cannot be mapped to a file path counts as a failed decode.
            if (path == null) {
                onImageDecodeFailed();
            } else {
                new DecodeImgThread(path, hints, this).start();
            }
        }
    }

    @Override
    public void onImageDecodeSuccess(final Result result) {
        // DecodeImgThread calls back on its own thread, so handleDecode and its done check are
        // moved onto the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDecode(result.getText());
            }
        });
    }

    @Override
    public void onImageDecodeFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowToast("抱歉，解析失败，换个图片试试");
            }
        });
    }

    private void handleDecode(String text) {
        if (done) return;
        done = true;
        // Beeps on the notification stream at volume 80 for 150 ms; the vibration lasts 200 ms.
        if (config.playBeep) new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        if (config.shake) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);

        Intent data = new Intent();
        data.putExtra("codedContent", text);
        // The result is set in every case; a caller that did not use startActivityForResult never
        // receives it.
        setResult(RESULT_OK, data);
        if (getCallingActivity() == null) {
            // Opened with startActivity (FabuDialog): the web page's login code is confirmed here.
            if (text.contains("?") && text.substring(0, text.lastIndexOf('?')).equals(UrlUtils.ZXING)) {
                // This branch is taken when the part before the last "?" equals UrlUtils.ZXING
                // exactly, e.g. ZXING + "?key=abc". The full text goes along as port so
                // ZxingActivity can reuse its query.
                Intent intent = new Intent(this, ZxingActivity.class);
                intent.putExtra("user_uniq", user_uniq);
                intent.putExtra("port", text);
                startActivity(intent);
            } else {
                ShowToast("该二维码无效");
            }
        }
        // finish runs whether the code was accepted or not, so a rejected code ends the scan
        // rather than letting it retry.
        finish();
    }
}
