/*
 * Shows the card refund records as a paged list loaded from the license/refundList endpoint, ten
 * rows per request. initView sets up the adapter and then the refresh layout, whose autoRefresh
 * makes the first onRefresh call. A refresh runs getData, which loads page 1 and replaces the
 * rows; a load-more runs loadMoreData, which appends the next page. Both share pageNo and turn
 * load-more off once the server's page number reaches its last page. A token-failure code sends
 * the user through loginFun(0).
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
import card.com.hukei.drugstore.adapter.RefundRecordAdapter;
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

/**
 * 卡充退记录
 */
public class ChargeRefundRecordFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener {

    static final String tag = ChargeRefundRecordFragment.class.getSimpleName();
    /**
     * Highest page now shown. loadMoreData raises it before each request and lowers it again when
     * that request fails, and a successful refresh sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Rows per request, sent by both getData and loadMoreData.
     */
    int pageSize = 10;

    @Bind(R.id.charge_refund_recyclerview)
    RecyclerView charge_recyclerview;
    @Bind(R.id.charge_refund_refreshLayout)
    SmartRefreshLayout charge_refreshLayout;
    @Bind(R.id.img_empty)
    ImageView img_empty;
    /**
     * Created in initList. getData replaces its rows and loadMoreData appends to them.
     */
    RefundRecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_refund_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter must exist before initRefresh, since autoRefresh starts a request whose
        // callback writes into it.
        initList();
        initRefresh();
    }

    public void initList() {
        adapter = new RefundRecordAdapter();
        charge_recyclerview.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        charge_recyclerview.setLayoutManager(manager);
        charge_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {
        charge_refreshLayout.setOnRefreshListener(this);
        charge_refreshLayout.setOnLoadMoreListener(this);
        // Triggers onRefresh, so the first page loads as soon as the view is set up, with no pull
        // from the user.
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

    /**
     * A refresh always restarts from page 1 and replaces the list instead of appending. pageNo
     * goes back to 1 once that page has come, so a failed refresh leaves load-more going on from
     * the rows still shown.
     */
    public void getData() {
        try {
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/refundList", getContext());
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize", "" + pageSize);
            // The request is sent with the object that encryptParams returns, so every query
            // parameter has to be added before this call.
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    charge_refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    // A token failure calls loginFun(0) but does not stop here; the result flag
                    // below is still read.
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        pageNo = 1;
                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        // A non-empty page 1 shows the list and hides the empty image. An empty
                        // one does the reverse and clears any rows left from before.
                        if (ja.size() > 0) {
                            img_empty.setVisibility(View.GONE);
                            charge_recyclerview.setVisibility(View.VISIBLE);
                            adapter.setData(ja);
                        }else{
                            img_empty.setVisibility(View.VISIBLE);
                            charge_recyclerview.setVisibility(View.GONE);
                            adapter.cleanData();
                        }
                        // last is the server's final page. With last 3 and pageNo 1, load-more
                        // stays on; when page 1 is also the last, as with an empty result, it goes
                        // off.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            charge_refreshLayout.setEnableLoadMore(false);
                        } else {
                            charge_refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the rows, pageNo and the load-more setting are all left as they
                    // were.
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
            Log.i(tag, e.toString());
        }
    }

    public void loadMoreData() {
        try {
            // Raised before asking: right after a refresh pageNo is 1, so this asks for page 2.
            pageNo++;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/refundList", getContext());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    charge_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {

                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        // An empty page adds nothing, but the page numbers from the server still
                        // decide load-more below.
                        if (ja.size() > 0) {
                            adapter.addData(ja);
                        }
                        // This branch only ever turns load-more off. A later refresh that finds
                        // more pages turns it back on.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            charge_refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // A false result undoes the raise above, as an error does, so the same
                        // page is asked for next time.
                        pageNo--;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    charge_refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo--;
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
