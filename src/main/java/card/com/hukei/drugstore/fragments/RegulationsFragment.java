/*
 * Shows a paged list of regulation entries, with the HTML content of one selected entry in a
 * WebView. initView builds the list, wires pull-to-refresh and load-more to this fragment, and
 * configures the WebView. autoRefresh then runs onRefresh, which calls getData to load page 1,
 * replace the adapter rows and fetch the first entry's detail. Load-more advances the shared
 * pageNo and appends rows, stepping it back on failure; tapping an item calls getDetailData for
 * that id. Any list or detail response carrying the token-failure code triggers loginFun(0).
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.RegulationsAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.RegulationsDetailBean;
import card.com.hukei.drugstore.bean.RegulationsListBean;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment itself receives the refresh, load-more and item-click callbacks, so all three flows
 * share the adapter and pageNo.
 */
public class RegulationsFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener, RegulationsAdapter.MenuOnClickListener {

    /**
     * Filled by the generated ViewBinder during binding and set to null again on unbind.
     */
    @Bind(R.id.re_regulation_recyclerView)
    RecyclerView re_regulation_recyclerView;

    @Bind(R.id.regulation_refreshLayout)
    SmartRefreshLayout regulation_refreshLayout;

    @Bind(R.id.webview)
    WebView webView;


    public static final String tag = "RegulationsFragment:";



    /**
     * Created in initList; getData replaces its rows and loadMoreData appends to them.
     */
    RegulationsAdapter adapter;




    /**
     * Last page loaded by load-more. It is incremented before each request and decremented when
     * that request fails or returns a false result, so it stays on the last page that arrived.
     */
    int pageNo = 1;
    int pageSize = 10;   // 每页显示条数


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);

        return mRootView;
    }

    /**
     * The binder uses findRequiredView, so this layout must contain the recycler view, refresh
     * layout and webview ids.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_regulations;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initList must run before initRefresh, because autoRefresh starts the request whose
        // success handler writes into the adapter.
        initList();
        initRefresh();
        setWebViewSetting();
    }

    public void setWebViewSetting(){

        // Loads every link in this same WebView and returns true, so navigation never leaves it
        // for another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is enabled, and LOAD_CACHE_ELSE_NETWORK uses cached resources, even expired
        // ones, going to the network only when nothing is cached.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    }


    /**
     * 初始化 列表
     */
    public void initList(){
        adapter = new RegulationsAdapter(getActivity());
        adapter.setMenuOnClickListener(this);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // relayout of itself.
        re_regulation_recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        re_regulation_recyclerView.setLayoutManager(manager);

        re_regulation_recyclerView.setAdapter(adapter);

    }

    /**
     *  初始化刷新
     */
    public void initRefresh(){
        regulation_refreshLayout.setOnRefreshListener(this);
        regulation_refreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh in code, which calls onRefresh and so loads the first page when the
        // view is created.
        regulation_refreshLayout.autoRefresh();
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
    public void menuClick(RegulationsListBean.PageBean.ListBean menuBean) {
        // Loading the detail for a tapped entry replaces whatever the WebView showed before.
        getDetailData(menuBean.getId());
    }


    /**
     * 获取 规章制度 列表
     */
    public void getData(){
        try {
            // pageNo goes back to 1 once the first page has come, so a failed refresh leaves
            // load-more going on from the rows still shown.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "news/listGuide", getContext());
            // Refresh always asks for page 1, whatever pageNo currently holds.
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize", pageSize + "");
            // The encrypted params returned here replace the originals and are the ones sent.
            params = ParamUtil.encryptParams(params);

            x.http().get(params,  new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String result) {
                    // The refresh indicator stops before parsing, so it ends even if the response
                    // cannot be parsed.
                    regulation_refreshLayout.finishRefresh(true);//传入false表示刷新失败
                    Log.i(tag, result);
                    RegulationsListBean data = JSON.parseObject(result, new TypeReference<RegulationsListBean>(){});

                    // After calling loginFun, processing still goes on to the result check below.
                    if (ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if (data.getResult()){
                        pageNo = 1;
                        // An empty first page keeps the rows already shown and requests no detail.
                        if (data.getData().getList().size() > 0){
                            adapter.setData(data.getData().getList());
                            // After each successful refresh with rows, the first entry's content
                            // is shown automatically.
                            getDetailData(data.getData().getList().get(0).getId());
                        }
                        // getLast holds the last page number. Once the returned page reaches it,
                        // load-more is switched off; for example last = 3 with pageNo = 3 disables
                        // it, and otherwise it is switched back on.
                        if (data.getData().getLast() <= data.getData().getPageNo()){
                            regulation_refreshLayout.setEnableLoadMore(false);
                        }else {
                            regulation_refreshLayout.setEnableLoadMore(true);
                        }

                    }

                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Error path: rows and pageNo stay as they were, so load-more continues from
                    // the old list.
                    regulation_refreshLayout.finishRefresh();
                    ToastUtils.showLongToast("获取数据失败！");
                }
                @Override
                public void onCancelled(CancelledException cex) { }
                @Override
                public void onFinished() { }
            });


        } catch (Exception e) {
            // This try only covers building and sending the request; exceptions thrown later
            // inside the callbacks are not caught here.
            Log.i(tag, e.toString());
        }

    }


    public void loadMoreData(){
        try {
            // Incremented before the request so that it asks for the page after the last one
            // loaded, e.g. pageNo 2 requests page 3.
            pageNo ++;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "news/listGuide", getContext());
            params.addQueryStringParameter("pageNo", pageNo + "");
            params.addQueryStringParameter("pageSize", pageSize + "");
            params = ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    regulation_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    RegulationsListBean list = JSON.parseObject(result, new TypeReference<RegulationsListBean>() {
                    });

                    if (ApiConstants.tokenFailCode.equals(list.getCode())) {
                        loginFun(0);
                    }
                    if (list.getResult()) {
                        if (list.getData().getList().size() > 0) {
                            // New rows are appended after the existing ones.
                            adapter.addData(list.getData().getList());
                        }
                        // This only switches load-more off, never back on; only a refresh can
                        // re-enable it.
                        if (list.getData().getLast() <= list.getData().getPageNo()) {
                            regulation_refreshLayout.setEnableLoadMore(false);
                        }

                    } else {
                        // A false result undoes the increment, so the same page is requested next
                        // time.
                        pageNo --;
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    regulation_refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo --;
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });


        } catch (Exception e) {
            Log.i(tag, e.toString());
        }

    }

    public void getDetailData(String id){
        // The dialog shown here is dismissed in the success, error and cancel paths; onFinished
        // does nothing.
        lodingDialog.show();
        RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "news/info", getActivity());
        params.addQueryStringParameter("id", id);
        params = ParamUtil.encryptParams(ParamUtil.encryptParams(params));
        x.http().get(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.i("result:",result);
                // The dialog is dismissed before parsing, so it closes even if the response cannot
                // be parsed.
                lodingDialog.dismiss();
                RegulationsDetailBean data = JSON.parseObject(result, new TypeReference<RegulationsDetailBean>(){});

                if (ApiConstants.tokenFailCode.equals(data.getCode())){
                    loginFun(0);
                }

                if (data.getResult()){
                    String html = data.getData().getContent();
                    // The HTML string is rendered directly with utf-8 encoding and no base URL.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }else {
                    // A false result leaves the WebView showing its previous content.
                    ToastUtils.showLongToast("获取数据失败！");
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                lodingDialog.dismiss();
                ToastUtils.showLongToast("获取失败！");
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only closes the dialog and shows no message.
                lodingDialog.dismiss();
            }
            @Override
            public void onFinished() { }
        });
    }


}
