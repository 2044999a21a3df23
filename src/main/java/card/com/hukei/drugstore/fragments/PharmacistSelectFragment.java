/*
 * Shows a centred dialog that lists doctors in a two-column grid and starts a video call with the
 * one chosen. The doctors come page by page from the doctor/list endpoint with grade 1.
 * onViewCreated parses the prescription JSON from the arguments and then builds the popup, the
 * grid and the refresh layout. The refresh layout's automatic refresh fetches the first page, and
 * later pulls call getData and loadMoreData, which share pageNo. Tapping a doctor's card or video
 * button records selectDoctorBean. A call then goes through iscall, which checks the doctor's
 * status before callVideo passes the doctor and prescription data to StartCallActivity and closes
 * the dialog.
 */
package card.com.hukei.drugstore.fragments;

import android.app.DialogFragment;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.ImagesViewActivity;
import card.com.hukei.drugstore.activity.StartCallActivity;
import card.com.hukei.drugstore.adapter.PharmacistAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.bean.DoctorListBean;
import card.com.hukei.drugstore.dialog.DoctorsInfoPopupWindow;
import card.com.hukei.drugstore.ui.RecyclerSpace;
import card.com.hukei.drugstore.utils.LodingDialog;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PharmacistSelectFragment extends DialogFragment implements OnRefreshListener, OnLoadMoreListener, DoctorsInfoPopupWindow.DoctorDialogClickListener,PharmacistAdapter.DoctorsItemsClickListener {

    /**
     * Log tag for each message this class writes.
     */
    static final String tag = PharmacistSelectFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and shown while a doctor/iscall request is pending.
     */
    public LodingDialog loadingDialog = null;


    @Bind(R.id.f_doctors_recyclerview)
    RecyclerView f_doctors_recyclerview;
    @Bind(R.id.f_doctors_refreshLayout)
    SmartRefreshLayout f_doctors_refreshLayout;
    @Bind(R.id.root_view)
    LinearLayout root_view;

    /**
     * Popup that shows one doctor's details; its video and card-image taps come back to
     * doctorDialogVideoOnclick and doctorCardImgOnclick.
     */
    DoctorsInfoPopupWindow doctorsInfoPopupWindow;

    @Bind(R.id.tv_close)
    TextView tv_close;

    PharmacistAdapter adapter;

    View view;

    /**
     * Prescription parsed from the "data_info" argument; callVideo reads its customer object and
     * its describe, recipelImg and id keys.
     */
    JSONObject data_info;

    /**
     * Last page shown. loadMoreData raises it before requesting and lowers it again on failure,
     * and a successful refresh sets it back to 1.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Doctor last tapped. doctorDialogVideoOnclick and callVideo read it, so a card or video tap
     * must set it first.
     */
    DoctorListBean.PageBean.ListBean selectDoctorBean;

    public PharmacistSelectFragment() {

    }

    /**
     * The arguments start empty; onViewCreated looks in them for a "data_info" string.
     */
    public static PharmacistSelectFragment newInstance() {
        Bundle args = new Bundle();
        PharmacistSelectFragment fragment = new PharmacistSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, when the dialog's window exists. The window is centred,
        // offset by x and y, and sized to the screen minus the same two amounts. For example, if
        // Tools.dip2px returns 280 and 100 on a 1920 by 1080 screen, the window is 1640 by 980.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = Tools.dip2px(140);
        params.y = Tools.dip2px(50);
        window.setAttributes(params);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels - Tools.dip2px(140), dm.heightPixels - Tools.dip2px(50));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctors_select, container, false);
        // Binding here, before onViewCreated, is what lets init use the @Bind fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The loading dialog must exist before the list is built, because a video tap leads to
        // iscall, which shows it.
        loadingDialog = new LodingDialog(getActivity());
        if (bundle != null) {
            // The argument carries the prescription as a JSON string.
            data_info = JSONObject.parseObject(bundle.getString("data_info"));

            Log.i(tag, "处方信息" + data_info.toJSONString());
        }
        init();
    }

    public void init() {
        doctorsInfoPopupWindow = new DoctorsInfoPopupWindow(getActivity());
        // The popup reports its taps to this fragment through the DoctorDialogClickListener
        // methods below.
        doctorsInfoPopupWindow.setDoctorDialogClickListener(this);


        initList();
        initRefresh();
    }

    public void initList() {
        adapter = new PharmacistAdapter(getActivity());
        // Card and video taps on grid items arrive at doctorClick and videoClick.
        adapter.setDoctorsItemsClickListener(this);
        f_doctors_recyclerview.setHasFixedSize(true);
        // Two columns, with white RecyclerSpace gaps between items.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        f_doctors_recyclerview.addItemDecoration(new RecyclerSpace(6, getResources().getColor(R.color.white), 1));
        f_doctors_recyclerview.setLayoutManager(manager);
        f_doctors_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {

        // Both listeners are set before autoRefresh, so the refresh it starts reaches onRefresh.
        f_doctors_refreshLayout.setOnRefreshListener(this);
        f_doctors_refreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh at once, which calls getData, so page 1 loads without a pull.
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

    @Override
    public void doctorClick(DoctorListBean.PageBean.ListBean doctor) {
        Log.i(tag, "doctorClick");
        // The doctor is stored before the popup opens, so the popup's video button calls this same
        // doctor.
        selectDoctorBean = doctor;
        doctorsInfoPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        doctorsInfoPopupWindow.setDoctorInfo(doctor);
    }

    @Override
    public void videoClick(DoctorListBean.PageBean.ListBean doctor) {
        // Skips the popup and goes straight to the status check.
        selectDoctorBean = doctor;
        iscall(selectDoctorBean.getId());
    }

    @Override
    public void doctorDialogVideoOnclick() {
        iscall(selectDoctorBean.getId());
    }

    @Override
    public void doctorCardImgOnclick(String img) {
        // The single image is wrapped in a one-item list and opened at position 0 in
        // ImagesViewActivity.
        List<String> imgs = new ArrayList<>();
        imgs.add(img);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImagesViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imgs);
        startActivity(intent);
    }

    public void callVideo() {
        try {
            Bundle bundle = new Bundle();
            // Some bundle keys differ from the JSON keys: recipelImg travels as recipelImage and
            // the prescription id as recipelId.
            bundle.putString("doctor_id", selectDoctorBean.getId());
            bundle.putString("doctor_name", selectDoctorBean.getAlias());
            bundle.putString("code", data_info.getJSONObject("customer").getString("code"));
            bundle.putString("name", data_info.getJSONObject("customer").getString("name"));
            bundle.putString("gender", data_info.getJSONObject("customer").getString("gender"));
            bundle.putString("allergy", data_info.getJSONObject("customer").getString("allergy"));
            bundle.putString("age", data_info.getJSONObject("customer").getString("age"));
            bundle.putString("describe", data_info.getString("describe"));
            bundle.putString("header_img_path", selectDoctorBean.getAvatar());
            bundle.putString("recipelImage", data_info.getString("recipelImg"));
            bundle.putString("recipelId", data_info.getString("id"));


            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), StartCallActivity.class);
            getActivity().startActivity(intent);
            // Dismiss runs only after startActivity, so any exception above is logged and the
            // dialog stays open.
            dismiss();
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    /**
     *获取方医生列表
     */
    public void getData() {
        try {
            // A refresh always starts again at page 1, and the adapter's data is replaced rather
            // than appended. pageNo goes back to 1 once that page has come.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/list", getActivity());
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params.addQueryStringParameter("grade", "1");
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The spinner ends on every reply, even when the result flag is false.
                    f_doctors_refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    DoctorListBean data = JSON.parseObject(result, new TypeReference<DoctorListBean>() {

                    });
                    // A false result leaves both the grid and pageNo as they were.
                    if (data.getResult()) {
                        pageNo = 1;
                        if (data.getData().getList().size() > 0) {
                            // setData replaces the rows, whereas loadMoreData appends to them.
                            adapter.setData(data.getData().getList());
                        }
                        // Load-more is switched off once the page just fetched is the last one,
                        // that is, when last <= pageNo, and on again otherwise.
                        if (data.getData().getLast() <= data.getData().getPageNo())
                            f_doctors_refreshLayout.setEnableLoadMore(false);
                        else
                            f_doctors_refreshLayout.setEnableLoadMore(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed refresh also ends the spinner but leaves pageNo unchanged.
                    f_doctors_refreshLayout.finishRefresh();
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
     *获取方医生列表更多
     */
    public void loadMoreData() {
        try {
            // The page number is raised before the request; for example, pageNo 2 becomes 3 and
            // page 3 is requested.
            pageNo += 1;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/list", getActivity());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params.addQueryStringParameter("grade", "1");
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Ends the load-more spinner on every reply.
                    f_doctors_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    DoctorListBean list = JSON.parseObject(result, new TypeReference<DoctorListBean>() {

                    });
                    if (list.getResult()) {
                        if (list.getData().getList().size() > 0) {
                            // New rows go after those already shown.
                            adapter.addData(list.getData().getList());
                        }
                        // This branch can only switch load-more off; for example, last 4 with
                        // pageNo 4 disables it. It comes back on only when a refresh finds further
                        // pages.
                        if (list.getData().getLast() <= list.getData().getPageNo())
                            f_doctors_refreshLayout.setEnableLoadMore(false);
                    } else {
                        // Undoes the increment so the same page is requested again next time.
                        pageNo -= 1;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    f_doctors_refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo -= 1;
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
     *查询医生状态
     */
    public Boolean iscall(String doctorId) {
        Boolean bool = false;
        try {
            // The loading dialog covers the status request and is dismissed in both onSuccess and
            // onError.
            loadingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/iscall", getActivity());
            params.addQueryStringParameter("doctorId", doctorId);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loadingDialog.dismiss();
                    Log.i(tag, result);
                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {

                    });
                    if (data.getResult()) {
                        String status = data.getData();
                        // Only status "0" opens the call. Any other status shows a busy message,
                        // and a false result shows nothing.
                        if("0".equals(status)){
                            callVideo();
                        }else{
                            ToastUtils.showShortToast("该医生正在视频通话中，请稍后在试！");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDialog.dismiss();
                    // On a network failure no call is started and selectDoctorBean keeps the
                    // doctor for another try.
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
        return bool;
    }
}
