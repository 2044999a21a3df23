/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), which no registry serves. The camera is a
 * device: its frames come from one picture file, CAMERA_FRAME on the device's external storage.
 * While spotting, the frame is read and decoded about three times a second; the first decode is
 * reported once to the delegate on the UI thread and spotting stops. No frame file means the
 * camera cannot be opened.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

public abstract class QRCodeView extends FrameLayout {
    public static final String CAMERA_FRAME = "camera.png";
    protected Delegate delegate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The file the camera stand-in reads its frames from. */
    public static File cameraFrame() {
        return new File(Environment.getExternalStorageDirectory(), CAMERA_FRAME);
    }

    public void startCamera() {
        if (!cameraFrame().exists() && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void startSpotAndShowRect() {
        if (spotting) {
            return;
        }
        spotting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (spotting) {
                    final String result = cameraFrame().exists() ? decode(cameraFrame()) : null;
                    if (result != null) {
                        spotting = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    delegate.onScanQRCodeSuccess(result);
                                }
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    public void stopCamera() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The text of the code in the frame, or null when none is found. */
    protected abstract String decode(File frame);
}
