/*
 * Shows an order found by a scanned QR code and lets the user confirm it. initView reads the
 * qrcode extra and, if it is non-empty, calls geHmOrderInfo. That method GETs hmOrder/info, fills
 * the number, prices and goods list, and stores orderId. verify then GETs hmOrder/confirm with
 * that orderId and closes the screen on success. A token-failure code in either response calls
 * loginFun(0).
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.QrCodeOrderGoodsAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 二维码订单显示
 */
public class QRCodeOrderResultActivity extends BaseActivity {
	public static final String tag=QRCodeOrderResultActivity.class.getSimpleName();
	@Bind(R.id.orderSn)
	TextView orderSn;
	@Bind(R.id.orderPrice)
	TextView orderPrice;
	@Bind(R.id.actualPrice)
	TextView actualPrice;
	@Bind(R.id.recyclerview)
    RecyclerView recyclerview;
	QrCodeOrderGoodsAdapter adapter;
	/**
	 * Starts empty and is replaced by the response's goods array, which is handed to the adapter.
	 */
	JSONArray listData=new JSONArray();
	/**
	 * orderId stays null until a lookup succeeds; verify sends ""+orderId, which is the text
	 * "null" before then.
	 */
	private String orderId;private String qrcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_qrcode_result;
	}
	@Override
    protected void onResume() {
		User user=getSavedUser();
	 	// Opens login when no user is saved, but this screen is not finished, so it stays
	 	// underneath.
	 	if(user==null){
	 		startActivity(LoginActivity.class);
	 	}
        super.onResume();
    }
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The key qrcode matches the one QRcodeOrderScanActivity puts in its bundle.
		qrcode=getIntent().getExtras().getString("qrcode");
		Log.i(tag, qrcode);
		if(qrcode!=null && !qrcode.isEmpty()){
			// The lookup starts before initList creates the adapter. This works because the
			// callbacks run only after initView returns.
			geHmOrderInfo();
		}
		initList();
	}    
	public void initList() {
    	adapter = new QrCodeOrderGoodsAdapter(this);
		recyclerview.setHasFixedSize(true);
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		recyclerview.setAdapter(adapter);
    }
	@OnClick(R.id.img_back)
    public void back(){
    	finish();
    }
    public void geHmOrderInfo(){
    	try{
    		lodingDialog.show();
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl+"hmOrder/info", this);
			params.addQueryStringParameter("qrcode", ""+qrcode);
			x.http().get(params, new CommonCallback<String>(){ 
				@Override																												
			    public void onSuccess(String result) {					
					lodingDialog.dismiss();
					Log.i(tag, result);
					JSONObject data=JSON.parseObject(result);
				    // A token failure starts the login flow, but parsing still continues below.
				    if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
						loginFun(0);
					}
				    Boolean resultType= data.getBoolean("result");
				    if(resultType){
				    	// orderId is saved here for verify; the three text fields show the server
				    	// strings unchanged.
				    	JSONObject resData=data.getJSONObject("data");
				    	orderId=resData.getString("orderId");
				    	orderSn.setText(resData.getString("orderSn"));
				    	orderPrice.setText(resData.getString("orderPrice"));
				    	actualPrice.setText(resData.getString("actualPrice"));
				    	listData=resData.getJSONArray("goods");
				    	adapter.setData(listData);
				    }else{
				    	// When result is false, the server's message is shown and the screen
				    	// closes.
				    	ToastUtils.showShortToast(data.getString("message"));
				    	finish();
				    }
				}
				@Override
				public void onFinished() {
					
				}
			    @Override
			    public void onError(Throwable ex, boolean isOnCallback) {
			    	lodingDialog.dismiss();
			    	ToastUtils.showLongToast("查询订单失败！");
			    }			    
				@Override
				public void onCancelled(CancelledException cex) {				
				}
			});
    	}catch(Exception e){
    		Log.i(tag, e.toString());
    	}
    }
    @OnClick(R.id.verify)
    public void verify(){
    	try{
    		lodingDialog.show();
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl+"hmOrder/confirm", this);
			params.addQueryStringParameter("orderId", ""+orderId);
			x.http().get(params, new CommonCallback<String>(){ 
				@Override																												
			    public void onSuccess(String result) {					
					lodingDialog.dismiss();
					Log.i(tag, result);
					JSONObject data=JSON.parseObject(result);
				    if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
						loginFun(0);
					}
				    Boolean resultType= data.getBoolean("result");
				    if(resultType){
				    	ToastUtils.showLongToast("订单核销成功！");
				    	finish();
				    }else{
				    	ToastUtils.showLongToast("订单核销失败！");
				    }
				}
				@Override
				public void onFinished() {
					
				}
			    @Override
			    public void onError(Throwable ex, boolean isOnCallback) {
			    	// Network errors show the same failure toast as a false result from the
			    	// server.
			    	lodingDialog.dismiss();
			    	ToastUtils.showLongToast("订单核销失败！");
			    }			    
				@Override
				public void onCancelled(CancelledException cex) {				
				}
			});
    	}catch(Exception e){
    		Log.i(tag, e.toString());
    	}
    }
}
