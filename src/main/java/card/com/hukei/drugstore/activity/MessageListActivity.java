/*
 * Shows a paged list of messages in a two-column grid, with pull-to-refresh and load-more backed
 * by the message/list endpoint. initView must run before any request: initRefresh registers this
 * activity as the refresh and load-more listener and starts a refresh, and initList creates the
 * adapter that the callbacks write to. getData fetches page 1 and replaces the adapter data.
 * loadMoreData asks for the page after pageNo and appends it. Both methods share pageNo and the
 * check that decides whether load-more stays on. Tapping an item whose class is "2" requests that
 * item's details from recipel/info using its code.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.MessageAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.MessageListBean;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, MessageAdapter.MsgOnClickListener {
    public  static final String tag = "MessageListActivity:";

    @Bind(R.id.img_empty)
    ImageView img_empty;
    /**
     * Created in initList; the getData and loadMoreData callbacks write into it, so it must exist
     * before any reply arrives.
     */
    MessageAdapter adapter;
    @Bind(R.id.f_message_recyclerview)
    RecyclerView f_message_recyclerview;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last page the list holds. loadMoreData moves it forward before asking and back when that
     * page fails; getData resets it to 1.
     */
    int pageNo=1;
    /**
     * Number of rows asked for per page, sent with every list request.
     */
    int pageSize = 10;

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_message_list;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefresh();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches page 1 again each time the activity returns to the front, so the list picks up
        // messages that came while it was hidden.
        getData();
    }

    public void initList() {
        adapter = new MessageAdapter();
        adapter.setMsgOnClickListener(this);
        f_message_recyclerview.setHasFixedSize(true);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        f_message_recyclerview.setLayoutManager(manager);
        f_message_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh shows the refresh header and fires onRefresh, which calls getData.
        refreshLayout.autoRefresh();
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
    public void msgItemClick(MessageListBean.PageBean.ListBean data) {
        // Only class "2" acts, by loading the detail for the item's code; the other listed cases
        // and any unlisted value leave the tap with no effect.
        switch (data.getIclass()) {
            case "0":

                break;
            case "1":

                break;
            case "2":
                getDataDetail(data.getCode());
                break;
            case "3":

                break;
        }
    }

    public void getData() {
        try {
            // A refresh fetches the first page and replaces the adapter data instead of appending.
            // pageNo goes back to 1 only once that page has come, so a failed refresh leaves
            // load-more going on from the rows still shown.
            RequestParams params = ParamUtil.generateRequestParams( ApiConstants.hostUrl + "message/list",this);
            // The literal "1" is sent rather than the field, so a refresh always starts from the
            // first page, however far load-more has gone.
            params.addQueryStringParameter("pageNo","1");
            params.addQueryStringParameter("pageSize",""+pageSize);

            // encryptParams returns a new params object; that object replaces the plain one and is
            // what get() sends.
            params = ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    // Ends the refresh animation before parsing, so the header closes even when
                    // the body carries result false.
                    refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    MessageListBean data = JSON.parseObject(result, new TypeReference<MessageListBean>() {
                    });
                    // When result is false, neither pageNo nor the views change, and the old rows
                    // stay shown.
                    if(data.getResult())
                    {
                        pageNo = 1;
                        // An empty first page swaps the list for the empty image. The adapter
                        // keeps its earlier rows, hidden until a later non-empty page.
                        if(data.getData().getList().size() > 0)
                        {
                            img_empty.setVisibility(View.GONE);
                            f_message_recyclerview.setVisibility(View.VISIBLE);
                            adapter.setData(data.getData().getList());
                        }else {
                            img_empty.setVisibility(View.VISIBLE);
                            f_message_recyclerview.setVisibility(View.GONE);
                        }
                        // Example: last 3 and pageNo 1 leave load-more on, while last 1 and pageNo
                        // 1 turn it off, so the footer is not offered past the final page.
                        if(data.getData().getLast()<=data.getData().getPageNo())
                        {
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshLayout.finishRefresh();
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
            // A throw while building or sending the request is only logged, and no callback runs.
            Log.i(tag, e.toString());
        }
    }

    public void loadMoreData() {
        try {
            // Incremented before the request, so the URL carries the next page. After a refresh
            // (pageNo 1), the first load-more asks for page 2 and the second asks for page 3.
            pageNo ++;
            RequestParams params = ParamUtil.generateRequestParams( ApiConstants.hostUrl + "message/list",this);
            params.addQueryStringParameter("pageNo",""+pageNo);
            params.addQueryStringParameter("pageSize",""+pageSize);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    // Closes the load-more footer whatever the body holds.
                    refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    MessageListBean data = JSON.parseObject(result, new TypeReference<MessageListBean>() {
                    });
                    if(data.getResult())
                    {
                        if(data.getData().getList().size() > 0)
                        {
                            // addData appends these rows after the ones already shown; an empty
                            // page adds nothing.
                            adapter.addData(data.getData().getList());
                        }
                        // Unlike getData, this branch only turns load-more off and never back on.
                        // For example, last 3 with pageNo 3 disables it until the next refresh.
                        if(data.getData().getLast()<=data.getData().getPageNo())
                        {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }else {
                        // Result false rolls pageNo back, so the next load-more asks for the same
                        // page.
                        pageNo --;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshLayout.finishLoadMore();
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


    /**
     * Loads the detail for id from recipel/info while the loading dialog shows.
     */
    public void getDataDetail(final String id) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams( ApiConstants.hostUrl + "recipel/info",this);
            params.addQueryStringParameter("id",id);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    // The dialog is dismissed on both success and error, so either path ends the
                    // wait.
                    lodingDialog.dismiss();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    // The token code is checked before the result flag, and the result branch
                    // still runs after loginFun(0).
                    if(ApiConstants.tokenFailCode.equals(data.getString("code")))//token验证失败时重新登录
                    {
                        loginFun(0);
                    }

                    if(data.getBoolean("result"))
                    {
                        JSONObject data_info = data.getJSONObject("data");
                        getSavedUser();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        String verifyTag = data_info.getString("verifyTag");

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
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
}
