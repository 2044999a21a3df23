/*
 * Shows a paged list from the license/chargeList endpoint in a pull-to-refresh RecyclerView
 * inflated from fragment_charge_record, with an image shown instead when the first page comes back
 * empty. Setup creates the adapter, registers this fragment for refresh and load-more, and starts
 * a refresh immediately. Refreshing fetches page 1 and replaces the rows; loading more raises
 * pageNo, fetches that page and appends it. Both paths share pageNo, and the response's last and
 * pageNo values decide whether load-more stays available.
 */
package card.com.hukei.drugstore.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.ChargeRecordAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChargeRecordFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener{
	
	final static String tag = ChargeRecordFragment.class.getSimpleName();
	
	ChargeRecordAdapter adapter;
	
	@Bind(R.id.charge_record_recyclerview) RecyclerView charge_recyclerview;
	@Bind(R.id.charge_record_refreshLayout) SmartRefreshLayout charge_refreshLayout;
	@Bind(R.id.img_empty) ImageView img_empty;
	
	/**
	 * Number of the last page taken into the adapter; after a refresh followed by one successful
	 * load-more it holds 2.
	 */
	int pageNo=1;
	/**
	 * Rows requested each time, passed as pageSize by both getData and loadMoreData.
	 */
	int pageSize=10;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	        View mRootView = super.onCreateView(inflater, container, savedInstanceState);//getContentViewId()获取子类绑定的layout布局
			return mRootView;
	    }

	@Override
	public int getContentViewId() {
		return R.layout.fragment_charge_record;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The adapter is built before initRefresh so it exists when the first response arrives.
		initList();
		initRefresh();
	}

	public void initList() {
		adapter=new ChargeRecordAdapter();
		charge_recyclerview.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		charge_recyclerview.setLayoutManager(manager);
		charge_recyclerview.setAdapter(adapter);
    }

	public void initRefresh() {
		charge_refreshLayout.setOnRefreshListener(this);
		charge_refreshLayout.setOnLoadMoreListener(this);
		
		// Calls onRefresh and therefore getData at once; setting the listeners first is what lets
		// this first load reach them.
		charge_refreshLayout.autoRefresh();
    }

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		refreshLayout.autoLoadMore();
		loadMoreData();
	}
	
	public void getData(){
		try {
			// pageNo goes back to 1 once the first page has come, so a failed refresh leaves
			// load-more going on from the rows still shown.
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/chargeList",getContext());
			// Page 1 is requested regardless of pageNo, which onSuccess resets only on a true
			// result.
			params.addQueryStringParameter("pageNo","1");
			params.addQueryStringParameter("pageSize",""+pageSize);
	        params = ParamUtil.encryptParams(params);

			x.http().get(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						// Finished before parsing, so the header stops even if the body reports
						// result false.
						charge_refreshLayout.finishRefresh(true);
						Log.i(tag, result);
						JSONObject data = JSON.parseObject(result);
						// The token-fail code calls loginFun(0), yet the body is still checked for
						// result afterwards.
						if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
							loginFun(0);
						}
						if (data.getBoolean("result")) {
							pageNo=1;
							JSONObject pageData = data.getJSONObject("data");
							JSONArray ja = pageData.getJSONArray("list");
							if(ja.size()>0){
								img_empty.setVisibility(View.GONE);
								charge_recyclerview.setVisibility(View.VISIBLE);
								adapter.setData(ja);
							}else{
								img_empty.setVisibility(View.VISIBLE);
								charge_recyclerview.setVisibility(View.GONE);
								adapter.cleanData();
							}
							// Example: last 4 and pageNo 1 enable load-more; last 1 and pageNo 1
							// disable it, so no page-2 request follows a single page.
							if(pageData.getInteger("last") <= pageData.getInteger("pageNo")){
								charge_refreshLayout.setEnableLoadMore(false);
							}else{
								charge_refreshLayout.setEnableLoadMore(true);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						charge_refreshLayout.finishRefresh();
						ToastUtils.showLongToast("获取数据失败！");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
			});
		} catch (Exception e) {
			// Catches only failures while building and queuing the request; the callbacks run
			// later, outside this try.
			Log.i(tag, e.toString());
		}
	}
	
	public void loadMoreData(){
		try {
			// Raised before sending so the request carries the page wanted: just after a refresh,
			// 1 becomes 2.
			pageNo+=1;
			
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/chargeList",getContext());
			params.addQueryStringParameter("pageNo",""+pageNo);
			params.addQueryStringParameter("pageSize",""+pageSize);
	        params = ParamUtil.encryptParams(params);

			x.http().get(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						charge_refreshLayout.finishLoadMore();
						Log.i(tag, result);
						JSONObject data = JSON.parseObject(result);
						if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
							loginFun(0);
						}
						if (data.getBoolean("result")) {
							JSONObject pageData = data.getJSONObject("data");
							JSONArray ja = pageData.getJSONArray("list");
							if(ja.size()>0){
								// Added through addData, whereas getData uses setData; an empty
								// page adds nothing yet pageNo stays raised.
								adapter.addData(ja);
							}
							// This is the only place load-more is turned off here; the next
							// getData turns it on again when more pages remain.
							if(pageData.getInteger("last") <= pageData.getInteger("pageNo")){
								charge_refreshLayout.setEnableLoadMore(false);
							}
						}else{
							// A false result rolls the increment back, matching onError, so the
							// next load-more repeats the same page.
							pageNo-=1;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						charge_refreshLayout.finishLoadMore();
						// the failed page is asked for again by the next load-more
						pageNo-=1;
						ToastUtils.showLongToast("获取数据失败！");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
			});
		} catch (Exception e) {
			Log.i(tag, e.toString());
		}
	}
}
