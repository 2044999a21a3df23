/*
 * Shows a sales summary list for a start and end time kept as text in two views. initView sets up
 * pull-to-refresh and the list, fills the views with today from 00:00:00 to 23:59:59, then
 * fetches. Each refresh and each time picked in a dialog calls getData again. getData reads both
 * texts straight from the views, GETs the summary endpoint with them, and on success replaces or
 * clears the adapter's rows. The text views are the only query state, so whatever they show is
 * exactly what the server receives.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.OrdersPrepSureAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 按起止时间查询销售汇总列表
 */
public class OrdersPrepSureActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{
    public static final String tag=OrdersPrepSureActivity.class.getSimpleName();
    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.recyclerView)
	RecyclerView recyclerView;
    /**
     * Created in initList; the response callback in getData writes into it, so it must exist
     * before any response arrives.
     */
    OrdersPrepSureAdapter adapter;    
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.title)
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}    
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_orders_prep_sure_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {		
		// autoRefresh inside initRefresh can lead to onRefresh and getData, and getData is also
		// called directly below, so opening the screen may send the query twice.
		initRefresh();		
		initList();
		//默认查询当天
		String date=getShortDateFormat(new Date());
		tv_start_time.setText(date+" 00:00:00");
		tv_end_time.setText(date+" 23:59:59");
		getData();
	}
	@Override
    protected void onResume() {
        super.onResume();
    }    
    public void initList() {
    	adapter = new OrdersPrepSureAdapter();
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
    }
	
	public void initRefresh() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// autoRefresh shows the refresh header and triggers onRefresh, which runs getData.
		refreshLayout.autoRefresh();
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {	
		getData();
	}

	/**
	 * The summary arrives in one response with no paging parameter, so the first pull-up turns
	 * load-more off instead of fetching.
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
	    //上拉加载禁用
		refreshLayout.setEnableLoadMore(false);
	}
	
	/**
	 * Returns "" for null, otherwise yyyy-MM-dd in the device's default time zone.
	 */
	public String getShortDateFormat(Date date){
        String dateStr="";
        if(date!=null){
             SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
             dateStr = df.format(date);
        }
        return dateStr;
    }
    
    @OnClick(R.id.img_back)
    public void back(){
    	finish();
    }
    
    @OnClick(R.id.tv_start_time)
    public void startTime(){
    	// A picked start time replaces the start text as yyyy-MM-dd HH:mm:ss and triggers a query
    	// at once. The end time is left as it is.
    	TimePickerDialog dialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.theme_main_color))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    	Date date = new Date(millseconds);
                    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    	String time=format.format(date);
                    	tv_start_time.setText(time);
                        getData();//重新获取数据
                    }
                })
                .build();
        dialogYearMonthDay.show(getSupportFragmentManager(), "年_月_日 时_分_秒");
    }
    @OnClick(R.id.tv_end_time)
    public void endTimeFun(){
    	// Mirrors startTime, but the picked value goes into the end text view.
    	TimePickerDialog dialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.theme_main_color))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    	Date date = new Date(millseconds);
                    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    	String time=format.format(date);
                    	tv_end_time.setText(time);
                    	getData();//重新获取数据
                    }
                })
                .build();
        dialogYearMonthDay.show(getSupportFragmentManager(), "年_月_日 时_分_秒");
    }  
    /**
     * Sends the current start and end texts to sta/salesSummary and shows the returned rows. The
     * call is asynchronous, so this method returns before any callback runs.
     */
    public void getData(){
    	try{
    		String ul="sta/salesSummary";
    		// The loading dialog opens here, and onSuccess, onError and onFinished each dismiss
    		// it.
    		lodingDialog.show();
    		Log.i(tag, tv_start_time.getText().toString());
    		Log.i(tag, tv_end_time.getText().toString());
    		RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl+ul, this);
    		params.addBodyParameter("startTime",tv_start_time.getText().toString());
    		// The times go out exactly as displayed, for example "D 00:00:00", so both pickers and
    		// the default must keep this format.
    		params.addBodyParameter("endTime", tv_end_time.getText().toString());
			x.http().get(params, new CommonCallback<String>(){ 
				@Override																												
			    public void onSuccess(String result) {					
					lodingDialog.dismiss();
					// Ends the refresh header as successful before the body is parsed.
					refreshLayout.finishRefresh(true);//传入false表示刷新失败
					Log.i(tag, result);
					JSONObject data=JSON.parseObject(result);
				    Boolean resultType= data.getBoolean("result");
				    // The list changes only when result is true; any other outcome leaves the
				    // previous rows on screen.
				    if(resultType){
				    	JSONArray ja = data.getJSONArray("data");
				    	// A non-empty array replaces the rows, and an empty one clears them so a
				    	// previous range's rows don't linger.
				    	if(ja.size()>0){
				    		adapter.setData(ja);
				    	}else{
				    		adapter.clearData();
				    	}				    	
				    }
				}
				@Override
				public void onFinished() {
					lodingDialog.dismiss();
				}
			    @Override
			    public void onError(Throwable ex, boolean isOnCallback) {
			    	lodingDialog.dismiss();
			    	// A failed request still ends the refresh header, so the spinner does not
			    	// hang.
			    	refreshLayout.finishRefresh();
			    	ToastUtils.showLongToast("获取数据失败！");
			    }			    
				@Override
				public void onCancelled(CancelledException cex) {				
				}
			});
    	}catch(Exception e){
    		// This catch sees only exceptions raised while building and sending the request, not
    		// those thrown later inside the callbacks.
    		Log.i(tag, e.toString());
    	}
    }
}
