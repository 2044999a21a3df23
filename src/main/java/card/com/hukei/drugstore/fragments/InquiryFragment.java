/*
 * Shows a paged, keyword-filtered list from the interrogation/list endpoint in a RecyclerView
 * inside a pull-to-refresh layout. Pull-to-refresh and the search button go through getData, which
 * fetches page 1 and replaces the adapter rows. Pulling up goes through loadMoreData, which
 * fetches the next page and appends it. Both share pageNo and keyword: getData sets them only
 * after a successful reply, while loadMoreData advances pageNo before sending and steps it back on
 * failure. Load-more is turned off when the server reports the last page, and only a later
 * successful reload turns it on again.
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
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.JCVideoRecordPlayerCusActivity;
import card.com.hukei.drugstore.adapter.InquiryAdapter;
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
 * Acts as its own refresh, load-more and adapter-click listener, so the refresh layout and the
 * adapter call back into the methods below.
 */
public class InquiryFragment  extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener, InquiryAdapter.CheckOnClickListener{
    static final String tag="InquiryFragment:";

    /**
     * These four fields are filled by the view binder and set to null by its unbind, so code using
     * them needs the views to be bound.
     */
    @Bind(R.id.f_inquiry_recyclerview)
    RecyclerView f_inquiry_recyclerview;
    @Bind(R.id.f_inquiry_refreshLayout)
    SmartRefreshLayout f_inquiry_refreshLayout;
    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.img_empty)
    ImageView img_empty;

    InquiryAdapter adapter;
    /**
     * 1-based page index sent as pageNo. getData's reply resets it to 1, and loadMoreData
     * increments it before each request.
     */
    int pageNo=1;
    /**
     * Rows asked for per page; both kinds of request send the same value.
     */
    int pageSize=10;
    /** The keyword of the list shown, which later pages keep. */
    String keyword="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView=super.onCreateView(inflater,container,savedInstanceState);

        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_inquiry;
    }

    /**
     * initList runs before initRefresh, so the adapter already exists when the first refresh
     * starts.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initList();
        initRefresh();
    }

    public void initList(){
        adapter=new InquiryAdapter();
        adapter.setCheckOnClickListener(this);
        f_inquiry_recyclerview.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        f_inquiry_recyclerview.setLayoutManager(manager);
        f_inquiry_recyclerview.setAdapter(adapter);
    }

    public void initRefresh(){
        f_inquiry_refreshLayout.setOnRefreshListener(this);
        f_inquiry_refreshLayout.setOnLoadMoreListener(this);
        // The listeners are attached before autoRefresh, so the refresh it starts reaches
        // onRefresh and loads the first page.
        f_inquiry_refreshLayout.autoRefresh();
    }

    @OnClick(R.id.tv_search)
    public void searChFun(){
        // Clears the shown rows, then asks for page 1 with the current text of edt_search; pageNo
        // and keyword change only if that reply succeeds.
        f_inquiry_refreshLayout.autoRefresh();
        adapter.cleanData();
        getData();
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

    @Override
    public void checkItemClick(JSONObject menuBean) {
    }

    @Override
    public void videoItemClick(JSONObject menuBean) {
        Bundle bundle=new Bundle();
        // Passes the row's "id" value to the video activity under the key recipelId.
        bundle.putString("recipelId",menuBean.getString("id"));
        startActivity(JCVideoRecordPlayerCusActivity.class,bundle);
    }

    public void getData(){
        try {
            // Every reload restarts at page 1 once its reply has come, so the next load-more asks
            // for page 2 of the same keyword.
            RequestParams params=ParamUtil.generateRequestParams(ApiConstants.hostUrl+"interrogation/list",getContext());
            // Page 1 is sent as a literal rather than read from pageNo, so a reload never depends
            // on how far load-more got.
            params.addQueryStringParameter("pageNo","1");
            params.addQueryStringParameter("pageSize",""+pageSize);
            // The text is captured now but copied into keyword only on success, so a failed search
            // leaves later pages on the previous keyword.
            final String searched=edt_search.getText().toString();
            params.addQueryStringParameter("keyword",searched);

            params= ParamUtil.encryptParams(params);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The refresh indicator is stopped before the body is parsed, so it ends even
                    // when the reply can't be handled.
                    f_inquiry_refreshLayout.finishRefresh(true);
                    Log.i(tag,result);
                    JSONObject data= JSON.parseObject(result);
                    // A token-fail code calls loginFun(0), and the result flag is still checked
                    // after it.
                    if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
                        loginFun(0);
                    }
                    if(data.getBoolean("result")){
                        pageNo=1;
                        keyword=searched;
                        JSONObject pageData=data.getJSONObject("data");
                        JSONArray ja=pageData.getJSONArray("list");
                        // An empty first page hides the list and shows img_empty; a reply with
                        // rows swaps them back.
                        if(ja.size()>0){
                            img_empty.setVisibility(View.GONE);
                            f_inquiry_recyclerview.setVisibility(View.VISIBLE);
                            adapter.setData(ja);
                        }else{
                            img_empty.setVisibility(View.VISIBLE);
                            f_inquiry_recyclerview.setVisibility(View.GONE);
                            adapter.cleanData();
                        }

                        // no more pages once the current page is the last one
                        if(pageData.getInteger("last")<=pageData.getInteger("pageNo")){
                            f_inquiry_refreshLayout.setEnableLoadMore(false);
                        }
                        else{
                            f_inquiry_refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Rows, pageNo and keyword are left as they were, so the list still matches
                    // the last successful search.
                    f_inquiry_refreshLayout.finishRefresh();
                    ToastUtils.showLongToast("获取数据失败！");
                }
                @Override
                public void onCancelled(CancelledException cex) { }
                @Override
                public void onFinished() { }
            });
        }catch(Exception e){
            Log.i(tag,e.toString());
        }
    }

    public void loadMoreData(){
        try {
            // Advanced before sending: for example, after a reload pageNo is 1, so this request
            // asks for page 2.
            pageNo++;
            RequestParams params=ParamUtil.generateRequestParams(ApiConstants.hostUrl+"interrogation/list",getContext());
            params.addQueryStringParameter("pageNo",""+pageNo);
            params.addQueryStringParameter("pageSize",""+pageSize);
            // Uses the stored keyword rather than edt_search, so text typed but not yet searched
            // doesn't mix into the pages of the list shown.
            params.addQueryStringParameter("keyword",keyword);

            params=ParamUtil.encryptParams(params);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The load-more indicator is stopped before parsing, so it ends whatever the
                    // reply holds.
                    f_inquiry_refreshLayout.finishLoadMore();
                    Log.i(tag,result);
                    JSONObject data= JSON.parseObject(result);
                    if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
                        loginFun(0);
                    }
                    if(data.getBoolean("result")){
                        JSONObject pageData=data.getJSONObject("data");
                        JSONArray ja=pageData.getJSONArray("list");
                        // An empty page adds nothing and leaves the list and img_empty as getData
                        // set them.
                        if(ja.size()>0){
                            adapter.addData(ja);
                        }

                        // This path only turns load-more off; only a successful getData turns it
                        // back on.
                        if(pageData.getInteger("last")<=pageData.getInteger("pageNo")){
                            f_inquiry_refreshLayout.setEnableLoadMore(false);
                        }
                    }else{
                        // A reply with result false undoes the increment, so the next load-more
                        // asks for the same page again.
                        pageNo--;
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Stops the load-more indicator. Rows already loaded stay in place, and the
                    // failed page is asked for again by the next load-more.
                    f_inquiry_refreshLayout.finishLoadMore();
                    pageNo--;
                    ToastUtils.showLongToast("获取数据失败！");
                }
                @Override
                public void onCancelled(CancelledException cex) { }
                @Override
                public void onFinished() { }
            });
        }catch(Exception e){
            Log.i(tag,e.toString());
        }
    }
}
