/*
 * A full-screen popup for choosing a diagnosis by group. The left list shows diagnosis groups
 * fetched from diagnosis/list for the current complaint, and the right grid, three columns wide,
 * shows the entries of the group that was tapped. getData marks each returned group with sel
 * false, selects the first group and fills the grid from it. A tap on a group calls
 * setContentList, and a tap on an entry is passed on to the registered DiagnosisItemListener. The
 * constructor fetches data once, and pull-to-refresh calls getData again with whatever complaint
 * is set at that moment.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.DiagnosisAdapter;
import card.com.hukei.drugstore.adapter.DiagnosisContentAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the refresh layout's refresh and load-more handler and as the click listener of both
 * adapters.
 */
public class DiagnosisListPopupWindow extends PopupWindow implements OnRefreshListener, OnLoadMoreListener, DiagnosisAdapter.ListItemOnClickListener, DiagnosisContentAdapter.ListItemContentOnClickListener {

    public static final String tag = DiagnosisListPopupWindow.class.getSimpleName();

    Activity context;
    private View rootView;

    TextView tv_close;
    TextView tv_title;
    RecyclerView recyclerView;
    RecyclerView recyclerViewContent;

    SmartRefreshLayout refreshLayout;

    /**
     * Only read in getData, as the "complaint" query parameter. The constructor's own fetch runs
     * before setComplaint can be called, so set it first and then refresh to get results for it.
     */
    private String complaint;

    /**
     * May be null. A tap on an entry is then dropped.
     */
    private DiagnosisItemListener diagnosisItemListener;

    public void setDiagnosisItemListener(DiagnosisItemListener diagnosisItemListener) {
        this.diagnosisItemListener = diagnosisItemListener;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }



    DiagnosisAdapter adapter;
    DiagnosisContentAdapter adapterContent;


    /**
     * The order matters: initList creates the adapters that getData's success callback writes to,
     * and initRefresh registers the handlers before the refresh starts. Exceptions are only
     * logged.
     */
    public DiagnosisListPopupWindow(Activity context) {
        super(context);

        try {
            this.context = context;
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_diagosis_list, null);

            tv_close = rootView.findViewById(R.id.tv_close);
            tv_title = rootView.findViewById(R.id.tv_title);
            tv_title.setText("诊断选择");
            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerViewContent = rootView.findViewById(R.id.recyclerViewContent);

            refreshLayout = rootView.findViewById(R.id.refreshLayout);


            tv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                    public void onClick(View view) {
                        DiagnosisListPopupWindow.this.dismiss();
                }
            });


            //设置弹出窗体的View
            this.setContentView(this.rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            //刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);


            //rootView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            this.rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //选择框顶部位置
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

            initList();
            initRefresh();

            getData();


        }  catch (Exception e) {
            Log.i(tag, e.toString());
        }


    }


    public void initList() {
        adapter = new DiagnosisAdapter(context);
        adapter.setListItemOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);



        adapterContent = new DiagnosisContentAdapter(context);
        adapterContent.setListItemContentOnClickListener(this);
        recyclerViewContent.setHasFixedSize(true);
        // Three entries per row in the content grid.
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerViewContent.setLayoutManager(manager);
        recyclerViewContent.setAdapter(adapterContent);
    }


    public void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Starts the refresh animation, which goes through onRefresh to getData.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {


        getData();


    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        Log.i(tag, "onLoadMore");

        refreshlayout.autoLoadMore();
        // The list has no more pages: the footer is closed at once.
        refreshlayout.finishLoadMore();
    }



    @Override
    public void itemOnClick(JSONObject dataBean) {

        setContentList(dataBean);

    }

    @Override
    public void itemContentOnClick(String content) {
        if (diagnosisItemListener != null) {
            diagnosisItemListener.diagnosisItemClick(content);
        }
    }



    /**
     * Reads "diagnosis" as a string and splits it as text rather than parsing it as JSON: brackets
     * and quotes are removed, then the rest is split on commas. For example, ["a","b"] becomes a,b
     * and then the list [a, b]. An entry that contains a comma becomes two entries, and "[]"
     * yields one empty entry. If the field is missing, the grid is left unchanged.
     */
    public void setContentList(JSONObject dataBean) {

        try {

            String arr = dataBean.getString("diagnosis");

            if (arr != null) {
                arr = arr.replace("[", "");
                arr = arr.replace("]", "");
                arr = arr.replace("\"", "");


                String[] arrays = arr.split(",");
                List<String> list = Arrays.asList(arrays);
                Log.i(tag, list.toString());
                adapterContent.setData(list);
            }



        } catch (Exception e) {
            Log.i(tag, e.toString());
        }


    }


    /**
     * Sends a GET request with the complaint, and on success fills both lists. Request-building
     * failures are only logged, and the refresh spinner is not stopped in that case.
     */
    public void getData() {

        try {


            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl+ "diagnosis/list" , context);
            params.addQueryStringParameter("complaint", complaint);

            params = ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.i(tag, result);

                    // The spinner is marked finished before parsing begins.
                    refreshLayout.finishRefresh(true);


                    Log.i(tag, result);

                    JSONObject data = JSONObject.parseObject(result);

                    // If result is false, the lists keep their old contents and no message is
                    // shown.
                    if ((data.getBoolean("result"))) {

                        JSONArray array = data.getJSONArray("data");
                        for(int i = 0;i < array.size();i ++ ){

                            JSONObject objTemp = array.getJSONObject(i);
                            // Every group arrives with sel set to false before it reaches the
                            // adapter.
                            objTemp.put("sel", false);
                        }


                        adapter.setData(array);
                        // The first group's entries fill the grid immediately, without a tap. An
                        // empty list leaves the groups and the grid as they were.
                        if (array.size() > 0) {
                            adapter.setSelectPosition(0);
                            setContentList(array.getJSONObject(0));
                        }

                    }


                    refreshLayout.finishRefresh();
                    // Load-more is switched off after each response, because the list is a single
                    // page.
                    refreshLayout.setEnableLoadMore(false);




                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {


                    // Stops the spinner so that the user can pull again, and leaves the current
                    // lists in place.
                    refreshLayout.finishRefresh();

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



    /**
     * Receives the text of the diagnosis entry the user tapped.
     */
    public interface DiagnosisItemListener {
        void diagnosisItemClick(String content);
    }

    
}
