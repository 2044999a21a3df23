/*
 * Shows a full-screen popup that runs a ZXingView camera scanner and reports each decoded code to
 * a ScanCodeListener. The popup registers itself as the scanner's delegate, so decode results and
 * camera errors come back to its own callbacks. Callers run startScan once the popup is shown.
 * Dismissing it, by its own code or by a tap above the panel, stops the camera.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import card.com.hukei.drugstore.R;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 扫码窗口
 *
 */
public class ScanQRCodePopupWindow extends PopupWindow implements QRCodeView.Delegate {

    /**
     * Two log tags: TAG is used for camera errors, tag for setup failures.
     */
    private static final String TAG = ScanQRCodePopupWindow.class.getSimpleName();
    public static final String tag = "ScanQRCodePopupWindow:";

    private View rootView;
    Activity context;
    private ZXingView zxingview;
    private ScanCodeListener scanCodeListener;

    public ScanCodeListener getScanCodeListener() {
        return scanCodeListener;
    }

    public void setScanCodeListener(ScanCodeListener scanCodeListener) {
        this.scanCodeListener = scanCodeListener;
    }

    public ScanQRCodePopupWindow(Activity context) {
        super(context);
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_scan_code, null);

            zxingview = (ZXingView) rootView.findViewById(R.id.zxingview);

            // Makes this popup receive onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
            zxingview.setDelegate(this);

            this.setContentView(rootView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            this.setBackgroundDrawable(dw);
            this.update();
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A finger lifted above the top of pop_layout, on the dimmed area, dismisses
                    // the popup and so stops the camera; every touch on the root is consumed.
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }


    }

    /**
     * 开始扫描
     */
    public void startScan(){
        // Puts the scanner in barcode style before the camera opens and recognition begins.
        zxingview.changeToScanBarcodeStyle();
        zxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

        zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void dismiss() {
        // Each dismissal path goes through this override, so the camera opened by startScan is
        // always stopped.
        super.dismiss();
        zxingview.stopCamera();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms, which needs the vibrate permission.
        vibrator.vibrate(200);
    }

    /**
     * 扫码回调
     * @param result 扫码结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Gives vibration feedback, then forwards the raw decoded text; with no listener set, the
        // result is dropped.
        vibrate();
        if (scanCodeListener!=null){
            scanCodeListener.scanResult(result);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The error is only logged; the popup stays open.
        Log.e(TAG, "打开相机出错");
    }

    /**
     * 扫码回调事件
     *
     */
    public interface ScanCodeListener {
        void scanResult(String result);
    }





}
