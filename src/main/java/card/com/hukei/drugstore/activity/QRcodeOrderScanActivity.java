/*
 * Runs a full-screen QR scanner that starts order confirmation. The camera runs from onStart to
 * onStop, so scanning happens only while the screen is visible. On a decode it vibrates and opens
 * QRCodeOrderResultActivity with the text under qrcode. It then finishes, so going back from the
 * result screen skips the scanner.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import butterknife.Bind;

import card.com.hukei.drugstore.R;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 二维码核销订单扫描页面
 *
 */
public class QRcodeOrderScanActivity extends BaseActivity implements QRCodeView.Delegate {

	private static final String TAG =QRcodeOrderScanActivity.class.getSimpleName();	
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
        return R.layout.activity_order_qrcode;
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
        // Uses QR style, unlike the barcode style in QRCBarCodeScanActivity. The sequence reruns
        // on each onStart.
        mZXingView.changeToScanQRCodeStyle();/*切换成扫描二维码样式*/ 
        mZXingView.startCamera();/*打开后置摄像头开始预览*/
        mZXingView.startSpotAndShowRect();/*显示扫描框,并开始识别*/
    }
    @Override
    protected void onStop() {
        mZXingView.stopCamera();/*关闭摄像头预览，并且隐藏扫描框*/
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();/*销毁二维码扫描控件*/
        super.onDestroy();
    }
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "扫码结果:" + result);
        vibrate();
        Bundle bundle = new Bundle();
		// The key must match what QRCodeOrderResultActivity.initView reads; a different key gives
		// that screen no code to look up.
		bundle.putString("qrcode",result);
		startActivity(QRCodeOrderResultActivity.class,bundle);		
        // Finishing right after the launch takes the scanner off the back stack; onStop then
        // releases the camera.
        finish();             
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged; the screen stays open with no preview.
        Log.e(TAG, "打开相机出错");
    }

    
}
