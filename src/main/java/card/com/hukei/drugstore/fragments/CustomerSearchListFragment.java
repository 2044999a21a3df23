/*
 * Shows a dialog for searching customers by keyword, listing the results two to a row and paging
 * through them ten at a time from the customer/search endpoint. A pull to refresh, the first
 * autoRefresh and the search button all go to getData, which clears the list, reads the search
 * text and asks for page 1. Load-more goes to loadMoreData, which asks for the next page with the
 * keyword stored by getData. A tapped customer reaches customerClick through the adapter and is
 * passed on to the CustomerInfoClickListener the host has set, if any.
 */
package card.com.hukei.drugstore.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.CustomerAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.ui.RecyclerSpace;
import card.com.hukei.drugstore.utils.LodingDialog;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.Tools;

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
 * 患者搜索
 */

public class CustomerSearchListFragment extends DialogFragment implements OnRefreshListener, OnLoadMoreListener, CustomerAdapter.CustomerItemsClickListener {

    /**
     * Root of the inflated layout, set in onCreateView.
     */
    View view;
    public LodingDialog loadingDialog = null;
    static final String tag = CustomerSearchListFragment.class.getSimpleName();
    /**
     * Highest page asked for. getData sets it to 1 and loadMoreData raises it, lowering it again
     * when that page fails.
     */
    int pageNo = 1;
    int pageSize = 10;
    /** The keyword of the last search, which later pages keep. */
    String keyword = "";

    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.f_doctors_recyclerview)
    RecyclerView f_doctors_recyclerview;
    @Bind(R.id.f_doctors_refreshLayout)
    SmartRefreshLayout f_doctors_refreshLayout;
    @Bind(R.id.tv_close)
    TextView tv_close;
    @Bind(R.id.edt_search)
    EditText edt_search;

    CustomerAdapter adapter;
    /**
     * May stay null; customerClick then drops the tap.
     */
    private CustomerInfoClickListener customerInfoClickListener;

    public CustomerInfoClickListener getCustomerInfoClickListener() {
        return customerInfoClickListener;
    }

    public void setCustomerInfoClickListener(CustomerInfoClickListener customerInfoClickListener) {
        this.customerInfoClickListener = customerInfoClickListener;
    }

    public interface CustomerInfoClickListener {
        /**
         * Receives the JSON object of the tapped customer, as the adapter passed it.
         */
        void setCustomerInfo(JSONObject item);
    }

    public static CustomerSearchListFragment newInstance() {
        // The arguments are empty, but because they are set, getArguments returns a Bundle rather
        // than null.
        Bundle args = new Bundle();
        CustomerSearchListFragment fragment = new CustomerSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With centred gravity, x and y shift the window from the centre, here by 140dp to the
        // right and 50dp down.
        params.gravity = Gravity.CENTER;
        params.x = Tools.dip2px(140);
        params.y = Tools.dip2px(50);
        window.setAttributes(params);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the full display width and height is the display height less 50dp. If 50dp came
        // to 75px, a 1920×1200 display would give a 1920×1125 window.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels - Tools.dip2px(50));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_customer_select, container, false);
        // Binding must come before onViewCreated runs init, because init uses the bound views at
        // once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        loadingDialog = new LodingDialog(getActivity());
        init();
    }

    public void init() {
        initList();
        initRefresh();
    }

    public void initList() {
        // Registers this fragment with the adapter so that a tapped item reaches customerClick.
        adapter = new CustomerAdapter(getActivity());
        adapter.setCustomerItemsClickListener(this);
        f_doctors_recyclerview.setHasFixedSize(true);
        // Two columns. addItemDecoration adds to any decorations already there, so running
        // initList again on the same view would add a second spacing decoration.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        f_doctors_recyclerview.addItemDecoration(new RecyclerSpace(6, getResources().getColor(R.color.white), 1));
        f_doctors_recyclerview.setLayoutManager(manager);
        f_doctors_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {
        f_doctors_refreshLayout.setOnRefreshListener(this);
        f_doctors_refreshLayout.setOnLoadMoreListener(this);
        // Starts the first search at once, with whatever the search box holds at that moment.
        f_doctors_refreshLayout.autoRefresh();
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

    @OnClick(R.id.tv_close)
    public void close() {
        dismiss();
    }

    /**
     * Runs a fresh search from page 1 with the current text, whatever page the list had reached.
     */
    @OnClick(R.id.tv_search)
    public void search() {
        getData();
    }

    @Override
    public void customerClick(JSONObject item) {
        if (customerInfoClickListener != null) {
            customerInfoClickListener.setCustomerInfo(item);
        }
    }


    public void getData() {
        try {
            // The page count and the rows are reset before the request goes out, so the list stays
            // empty during the request and after a failure.
            pageNo = 1;
            adapter.cleanData();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "customer/search", getActivity());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            // The text is read and stored only at this point; anything typed afterwards takes
            // effect at the next refresh or search tap.
            keyword = edt_search.getText().toString();
            params.addQueryStringParameter("keyword", keyword);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    f_doctors_refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    // Only the result flag is checked; a false result leaves the cleared list and
                    // the load-more setting as they were.
                    if (data.getBoolean("result")) {

                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        if (ja.size() > 0) {
                            // addData is enough for page 1, since the adapter was emptied before
                            // the request.
                            adapter.addData(ja);
                        } else {
                            adapter.cleanData();
                        }
                        // With last 4 and pageNo 1, load-more is enabled. When the search has a
                        // single page, or none, it is disabled.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            f_doctors_refreshLayout.setEnableLoadMore(false);
                        } else {
                            f_doctors_refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    f_doctors_refreshLayout.finishRefresh();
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
            // Raised before the request: after a search pageNo is 1, so this asks for page 2.
            pageNo++;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "customer/search", getActivity());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            // The next pages are of the last search, even when the text was edited since.
            params.addQueryStringParameter("keyword", keyword);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    f_doctors_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (data.getBoolean("result")) {

                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        if (ja.size() > 0) {
                            adapter.addData(ja);
                        }
                        // This branch only disables load-more. The next getData turns it back on
                        // when more pages exist.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            f_doctors_refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // A false result undoes the raise, as the error path does, so the next
                        // load-more asks for the same page.
                        pageNo--;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    f_doctors_refreshLayout.finishLoadMore();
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
