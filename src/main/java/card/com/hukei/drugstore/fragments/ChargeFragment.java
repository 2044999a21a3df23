/*
 * Shows a paged list from the license/reduceList endpoint in a pull-to-refresh RecyclerView, with
 * an image in place of the list when the first page is empty. Setup creates the adapter, then
 * registers this fragment as refresh and load-more listener and starts a refresh at once. A
 * refresh asks for page 1 and replaces the rows; a load-more raises pageNo, asks for that page and
 * appends it. The pageNo field is shared by both paths, and the server's last and pageNo values
 * decide whether load-more stays enabled.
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
import card.com.hukei.drugstore.adapter.ChargeAdapter;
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

public class ChargeFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener{
	
	final static String tag = ChargeFragment.class.getSimpleName();
	
	ChargeAdapter adapter;
	
	@Bind(R.id.charge_recyclerview) RecyclerView charge_recyclerview;
	@Bind(R.id.charge_refreshLayout) SmartRefreshLayout charge_refreshLayout;
	@Bind(R.id.img_empty)ImageView img_empty;
	
	/**
	 * Number of the last page taken into the adapter: after a refresh and two load-mores it holds
	 * 3.
	 */
	int pageNo=1;
	/**
	 * Rows asked for per request, sent as pageSize by both getData and loadMoreData.
	 */
	int pageSize=10;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	        View mRootView = super.onCreateView(inflater, container, savedInstanceState);//getContentViewId()获取子类绑定的layout布局
			return mRootView;
	    }

	@Override
	public int getContentViewId() {
		return R.layout.fragment_charge;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// initList runs first so the adapter exists before initRefresh sends the first request.
		initList();
		initRefresh();
	}

	public void initList() {
		adapter=new ChargeAdapter();
		charge_recyclerview.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		charge_recyclerview.setLayoutManager(manager);
		charge_recyclerview.setAdapter(adapter);
    }

	public void initRefresh() {
		charge_refreshLayout.setOnRefreshListener(this);
		charge_refreshLayout.setOnLoadMoreListener(this);
		
		// Triggers onRefresh and so getData straight away; the listeners are set just above so
		// this first load reaches them.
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
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/reduceList",getContext());
			// Always page 1, whatever pageNo holds; the field itself is reset only in onSuccess.
			params.addQueryStringParameter("pageNo","1");
			params.addQueryStringParameter("pageSize",""+pageSize);
	        params = ParamUtil.encryptParams(params);

			x.http().get(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						// The refresh header is finished before parsing, so it stops even when the
						// body carries result false.
						charge_refreshLayout.finishRefresh(true);
						Log.i(tag, result);
						JSONObject data = JSON.parseObject(result);
						// On the token-fail code loginFun(0) is called, and the result check below
						// still runs on the same body.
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
							// Example: last 3 with pageNo 1 turns load-more on; last 1 with pageNo
							// 1 turns it off, so a single page never leads to a request for page
							// 2.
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
			// Covers only building and queuing the request; the callbacks run later, outside this
			// try.
			Log.i(tag, e.toString());
		}
	}
	
	public void loadMoreData(){
		try {
			// Raised before sending so the request names the page wanted: right after a refresh, 1
			// becomes 2.
			pageNo+=1;
			
			RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/reduceList",getContext());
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
								// Appended through addData, where getData uses setData; an empty
								// page adds nothing but leaves pageNo raised.
								adapter.addData(ja);
							}
							// Load-more is only ever switched off here; a later getData switches
							// it back on when more pages exist.
							if(pageData.getInteger("last") <= pageData.getInteger("pageNo")){
								charge_refreshLayout.setEnableLoadMore(false);
							}
						}else{
							// A false result undoes the increment, as onError does, so the next
							// load-more asks for the same page.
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
