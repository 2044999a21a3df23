/*
 * Shows a full-screen popup for picking symptoms: a list of categories on the left and a
 * three-column grid of that category's symptoms, both filled from the complaint/list request.
 * getData turns each category's complaint string into a contentList of {sel, content} objects.
 * Tapping a category shows its contentList in the grid, and toggling a symptom adds or removes its
 * text in the category adapter's select map. OK joins the selected texts with a full-width comma
 * and hands the string to the SymptomItemListener. A refresh reloads the whole list, and paging is
 * switched off.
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
import card.com.hukei.drugstore.adapter.SymptomAdapter;
import card.com.hukei.drugstore.adapter.SymptomContentAdapter;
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
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 症状选择窗口
public class SymptomListPopupWindow extends PopupWindow implements OnRefreshListener,
        OnLoadMoreListener, SymptomAdapter.ListItemOnClickListener, SymptomContentAdapter.ListContentItemOnClickListener {
    public static final String tag = SymptomListPopupWindow.class.getSimpleName();
    // 自定义接口
    private SymptomItemListener symptomItemListener;
    TextView tv_close, btn_ok;
    private View rootView;
    Activity context;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView,recyclerViewContent;

    SymptomAdapter adapter;
    SymptomContentAdapter adapterContent;

    public SymptomItemListener getSymptomItemListener() {
        return symptomItemListener;
    }

    public void setSymptomItemListener(SymptomItemListener symptomItemListener) {
        this.symptomItemListener = symptomItemListener;
    }

    public SymptomListPopupWindow(Activity context) {
        super(context);
        try {
            this.context = context;


            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_symptom_list, null);
            tv_close = (TextView) rootView.findViewById(R.id.tv_close);
            btn_ok = (TextView) rootView.findViewById(R.id.btn_ok);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerViewContent = (RecyclerView) rootView.findViewById(R.id.recyclerViewContent);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    okContentOnClick();
                }
            });

            this.setContentView(rootView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            this.setBackgroundDrawable(dw);
            this.update();
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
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

            // Lists and refresh handling must be set up before any request, since the response
            // callback fills the adapters and stops the refresh header.
            initList();
            initRefresh();
            getData();
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    public void initList() {
        adapter = new SymptomAdapter(context);
        adapter.setListItemOnClickListener(this);
        recyclerView.setHasFixedSize(true); // 具有固定的大小
        LinearLayoutManager manager = new LinearLayoutManager(context);// 默认排列方式是1列
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        adapterContent = new SymptomContentAdapter(context);
        // Symptom cells report their toggles back to addRemoveSelect.
        adapterContent.setListContentItemOnClickListener(this);
        recyclerViewContent.setHasFixedSize(true); // 具有固定的大小
        GridLayoutManager manager_content = new GridLayoutManager(context, 3);  // 设置一行三列

        recyclerViewContent.setLayoutManager(manager_content);
        recyclerViewContent.setAdapter(adapterContent);
    }

    /**
     * 刷新
     */
    public void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh starts a refresh that reaches onRefresh, and so getData.
        refreshLayout.autoRefresh();
    }

    /**
     * 设置刷新事件
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Log.i(tag, "onLoadMore");
        refreshLayout.autoLoadMore();
        // The list has no more pages: the footer is closed at once.
        refreshLayout.finishLoadMore();
    }

    /**
     * 点击事件
     * @param dataBean 症状数据详情
     */
    @Override
    public void itemOnClick(JSONObject dataBean) {
        // Shows the tapped category's prebuilt contentList in the grid.
        setContentList(dataBean);
    }

    @Override
    public void addRemoveSelect(JSONObject dataBean) {
        // Uses the symptom text as both key and value, so the same text selected twice is stored
        // once, and removing by that text drops it.
        if (dataBean.getBoolean("sel")){ // 添加
            adapter.addSelectMap(dataBean.getString("content"),dataBean.getString("content"));
        }else {// 移除
            adapter.removeSelectMap(dataBean.getString("content"));
        }
    }

    /**
     * 点击内容事件
     */
    public void okContentOnClick() {
        // Nothing is built when no listener is set.
        if (symptomItemListener!=null){
            Map<String,String> map = adapter.getSelectMap();
            String content = "";
            // Each value gets a leading full-width comma, and the first one is cut off below:
            // values a and b give "，a，b", then "a，b". No selection gives "".
            for (String value : map.values()) {
                System.out.println(value);
                content = content+"，"+value;
            }
            if (content.length()>0){
                content = content.substring(1);
            }

            symptomItemListener.symtomItemClick(content);
        }

    }

    /**
     * 设置症状内容列表
     */
    public void setContentList(JSONObject dataBean){
        try{
            // contentList is the array getData attached to the category; any exception here is
            // only logged.
            adapterContent.setData(dataBean.getJSONArray("contentList"));
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * 清除选中数据
     */
    public void cleanSelData(){
        // Clears the selections kept by the category adapter, then redraws the grid so its cells
        // refresh.
        adapter.cleanSelectData();
        adapterContent.notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     * @param dataBean 整条数据
     * @return 返回症状列表数据
     */
    public JSONArray getContentList(JSONObject dataBean) {
        // Builds one unselected object per entry of the complaint string: ["a","b"] loses its
        // brackets and quotes to become a,b, then splits into {sel:false, content:"a"} and
        // {sel:false, content:"b"}.
        JSONArray array = new JSONArray();
        try {
            String arr = dataBean.getString("complaint");
            // A missing complaint field gives an empty array.
            if (arr!=null){
                arr = arr.replace("[","").replace("]","");
                arr = arr.replace("\"","");
                String[] arrays = arr.split(",");
                List<String> list = Arrays.asList(arrays);
                Log.i(tag,list.toString());
                JSONObject jo;
                for (String content:list){
                    jo = new JSONObject();
                    jo.put("sel",false);
                    jo.put("content",content);
                    array.add(jo);
                }
            }
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
        return array;
    }

    /**
     * 获取列表数据
     */
    public void getData() {
        try {
            // The URL is built from the API host, then the parameters are passed through
            // ParamUtil's encryption before sending.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "complaint/list", context);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, result);

                    refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    JSONObject data = JSONObject.parseObject(result);
                    // Only a true result field replaces the lists; otherwise they keep their
                    // current data.
                    if (data.getBoolean("result")) {
                        JSONArray array = data.getJSONArray("data");
                        for (int i = 0;i<array.size();i++){
                            // Each category gets its symptom objects and an unselected flag before
                            // the adapter sees it.
                            array.getJSONObject(i).put("contentList",getContentList(array.getJSONObject(i)));
                            array.getJSONObject(i).put("sel",false);
                        }
                        adapter.setData(array);
                        // The first category is marked selected and, if any exist, its symptoms
                        // fill the grid.
                        adapter.setSelectPosition(0);
                        if (array.size() > 0) {
                            setContentList(array.getJSONObject(0));
                        }
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(false);// 关闭分页
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Stops the refresh header so the user can pull again after the failure.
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
            Log.i(tag, e.toString());
        }
    }

    /**
     * 症状选择结果的自定义接口
     */
    public interface SymptomItemListener {
        void symtomItemClick(String content);

    }
}
