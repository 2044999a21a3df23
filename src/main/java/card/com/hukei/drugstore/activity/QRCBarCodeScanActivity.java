/*
 * Runs a full-screen barcode scanner and returns the first decoded value to the caller. The camera
 * starts in onStart and stops in onStop, so scanning runs only while the screen is visible. On a
 * decode, onScanQRCodeSuccess vibrates and puts the text under result_code in the launching
 * intent. It then sets RESULT_OK and finishes.
 */
package card.com.hukei.drugstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import butterknife.Bind;

import card.com.hukei.drugstore.R;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 条码扫描页面,扫描结果通过 result_code 返回给调用方
 *
 */
public class QRCBarCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {

	private static final String TAG =QRCBarCodeScanActivity.class.getSimpleName();	
	@Bind(R.id.zxingview)
    ZXingView mZXingView;

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//全屏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);        
    }
    @Override
    public int getContentViewId() {
        return R.layout.dialog_scan_code;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        try{
        	
        	mZXingView.setDelegate(this);
        }catch(Exception e){
        	Log.i(TAG, e.toString());
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns, so the barcode style, camera and
        // detection are restarted after every onStop.
        mZXingView.changeToScanBarcodeStyle();/*切换成扫描条码样式*/ 
        mZXingView.startCamera();/*打开后置摄像头开始预览*/
        mZXingView.startSpotAndShowRect();/*显示扫描框,并开始识别*/
    }
    @Override
    protected void onStop() {
        // The camera is released before super.onStop, so it is free for other apps while this
        // screen is hidden.
        mZXingView.stopCamera();/*关闭摄像头预览，并且隐藏扫描框*/
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scanner view is torn down before the activity's own teardown.
        mZXingView.onDestroy();/*销毁二维码扫描控件*/
        super.onDestroy();
    }
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Gives a 200 ms pulse; this needs the VIBRATE permission.
        vibrator.vibrate(200);
    }
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // Reuses the launching intent, so any extras the caller sent come back alongside
        // result_code.
        Intent intent = getIntent();    
        intent.putExtra("result_code", result);
        setResult(RESULT_OK, intent);    
        finish(); 
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged; the screen stays open with no preview.
        Log.e(TAG, "打开相机出错");
    }

    
}
