/*
 * Shows a full-screen drug search popup with a keyword field, a scan button, and a paged list
 * loaded from the tags/listDrug endpoint ten items at a time. Every keyword edit, every
 * pull-to-refresh and the initial auto refresh run getData, which always asks for page 1 and
 * replaces the list. loadMoreData appends the next page. Both requests build query parameters,
 * pass them through ParamUtil.encryptParams and send them with xUtils. They then parse the reply
 * into DrugListBean and turn load-more on or off from the last and pageNo values it reports. Item
 * taps, including the automatic pick of a single scanned-code match, and scan button taps are
 * forwarded to a DrugListSearchListener.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.adapter.DrugSearchAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.DrugListBean;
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

public class DrugListSearchPopupWindow extends PopupWindow implements OnRefreshListener,
        OnLoadMoreListener,DrugSearchAdapter.ListItemOnClickListener {
    public static final String tag=DrugListSearchPopupWindow.class.getSimpleName();
    /**
     * Used to inflate the layout, build the layout manager and generate request parameters.
     */
    Activity context;
    private View rootView;
    private TextView tv_close;
    RecyclerView drug_recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Page last shown. getData's reply resets it to 1, and loadMoreData increments it before
     * sending.
     */
    int pageNo=1;
    /**
     * Sent with both first-page and later-page requests and never changed.
     */
    int pageSize=10;
    /** Counts the first-page searches sent; only the reply to the last one is shown. */
    int searchNo=0;
    DrugSearchAdapter adapter;
    EditText et_search;
    ImageView img_scan;
    /**
     * Optional; with none set, item and scan taps are ignored.
     */
    private DrugListSearchListener drugListSearchListener;

    public DrugListSearchPopupWindow(Activity context) {
        super(context);
        // Setup exceptions are logged and swallowed. The list and refresh wiring at the end is
        // skipped if an earlier step throws.
        try {
            this.context=context;
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_drug_list_search, null);

            tv_close=rootView.findViewById(R.id.tv_close);
            et_search=rootView.findViewById(R.id.et_search);
            drug_recyclerView=rootView.findViewById(R.id.drug_recyclerView);
            refreshLayout=rootView.findViewById(R.id.refreshLayout);
            img_scan=rootView.findViewById(R.id.img_scan);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on each character change, so fast typing sends several first-page
                    // searches; searchNo makes only the newest reply count.
                    getData(null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugListSearchPopupWindow.this.dismiss();
                }
            });

            //扫一扫按钮
            img_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // The window itself does nothing else for a scan; only the listener reacts.
                    if(drugListSearchListener!=null){
                        drugListSearchListener.scanCode();
                    }
                }
            });


            // 设置弹出窗体的View
            this.setContentView(rootView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可获取焦点
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 点击内容区域上方时关闭弹窗
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                    int height = rootView.findViewById(R.id.pop_layout).getTop();

                    // Only an ACTION_UP whose y lies above pop_layout's top dismisses. Every touch
                    // on rootView is consumed, so the list and field get their own events only
                    // through their own views.
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            DrugListSearchPopupWindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });

            // The adapter must exist before initRefresh. The auto refresh started there leads to
            // getData, whose reply writes into the adapter.
            initList();
            initRefresh();
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    public DrugListSearchListener getDrugListSearchListener() {
        return drugListSearchListener;
    }

    public void setDrugListSearchListener(DrugListSearchListener drugListSearchListener) {
        this.drugListSearchListener = drugListSearchListener;
    }

    public void initList(){
        adapter=new DrugSearchAdapter();
        // Item taps come back to itemOnClick on this window.
        adapter.setListItemOnClickListener(this);
        drug_recyclerView.setHasFixedSize(true);
        drug_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        drug_recyclerView.setAdapter(adapter);
    }

    public void initRefresh(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh right away, which calls onRefresh and so loads the first page with the
        // current keyword.
        refreshLayout.autoRefresh();
    }

    @Override
    public void itemOnClick(DrugListBean.PageBean.ListBean dataBean){
        if(drugListSearchListener!=null){
            drugListSearchListener.drugListSearchItemClick(dataBean);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Log.i(tag,"onLoadMore");
        refreshLayout.autoLoadMore();
        // Fetches the next page; pageNo is advanced inside loadMoreData.
        loadMoreData();
    }

    //获取数据
    public void getData(String code){
        // A non-null code replaces the typed keyword for this search only. The field text is left
        // unchanged, so a later load-more pages with the typed text instead.
        try {
            // Pre-increment gives this request its number. If typing two characters sends searches
            // 1 and 2 and reply 1 arrives after reply 2, reply 1 is dropped.
            final int search=++searchNo;
            RequestParams params;
            params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"tags/listDrug",context);
            // Always asks for page 1, since this path restarts the list.
            params.addQueryStringParameter("pageNo","1");
            params.addQueryStringParameter("pageSize",""+pageSize);

            String keyword=et_search.getText().toString();
            if(code!=null){
                keyword=code;
            }
            // An empty keyword sends no keyword parameter at all.
            if(keyword!=null&&!keyword.isEmpty()){
                params.addQueryStringParameter("keyword",keyword);
            }

            // The returned object replaces params and is what gets sent, so every parameter must
            // be added before this call.
            params=ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The refresh indicator is stopped before the staleness check, so even a
                    // dropped reply ends the animation.
                    refreshLayout.finishRefresh(true);
                    Log.i(tag,result);
                    // A reply that a later keystroke's search overtook would show an old keyword's
                    // drugs.
                    if(search!=searchNo){
                        return;
                    }
                    DrugListBean data= JSON.parseObject(result,new TypeReference<DrugListBean>(){});
                    // A token-failure code triggers the main activity's login flow through its
                    // static instance; processing of the reply continues afterwards.
                    if (ApiConstants.tokenFailCode.equals(data.getCode())){
                        MainNewActivity.instance.loginFun(0);
                    }  // 处理token失效
                    // Only a true result changes the list; a false one leaves the previous results
                    // shown.
                    if(data.getResult()){
                        pageNo=1;
                        if(data.getData().getList().size()>0) {
                            adapter.setData(data.getData().getList());
                            // With a scanned code and exactly one hit, the item is chosen at once
                            // as if tapped. Zero or several hits just show the list.
                            if(code!=null&&data.getData().getList().size()==1){//二维码精确查询
                                itemOnClick(data.getData().getList().get(0));
                            }
                        }else {
                            adapter.cleanData();
                        }
                        // Load-more stays on only while the reported last page is beyond the
                        // current one. last=3 with pageNo=1 enables it; last=1 with pageNo=1
                        // disables it.
                        if(data.getData().getLast()<=data.getData().getPageNo()){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the list keeps its earlier contents and pageNo is untouched.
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
        }catch (Exception e){
            Log.i(tag,e.toString());
        }

    }

    //获取更多
    public void loadMoreData(){
        try {
            // Incremented before sending so the request asks for the page after the last one
            // shown: with pageNo=1 it asks for page 2.
            pageNo++;
            RequestParams params;
            params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"tags/listDrug",context);
            params.addQueryStringParameter("pageNo",""+pageNo);
            params.addQueryStringParameter("pageSize",""+pageSize);

            // Uses the typed keyword only, never a scanned code passed to getData.
            String keyword=et_search.getText().toString();
            if(keyword!=null&&!keyword.isEmpty()){
                params.addQueryStringParameter("keyword",keyword);
            }

            params=ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    refreshLayout.finishLoadMore();
                    Log.i(tag,result);
                    DrugListBean data=JSON.parseObject(result,new TypeReference<DrugListBean>(){});
                    if (ApiConstants.tokenFailCode.equals(data.getCode())){
                        MainNewActivity.instance.loginFun(0);
                    }  // 处理token失效
                    if(data.getResult()){
                        if(data.getData().getList().size()>0){
                            // Appended, not replaced; an empty page adds nothing.
                            adapter.addData(data.getData().getList());
                        }
                        if(data.getData().getLast()<=data.getData().getPageNo()){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }else {
                        // A false result rolls the page back so the same page is requested next
                        // time; a rejected page 3 leaves pageNo at 2.
                        pageNo--;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo--;
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }

    }


    //接口
    public interface DrugListSearchListener{
        /**
         * Receives a tapped item or the single match of a scanned-code search.
         */
        void drugListSearchItemClick(DrugListBean.PageBean.ListBean dataBean);
        /**
         * Called when the scan button is tapped.
         */
        void scanCode();
    }

}
