/*
 * Shows a paged two-column grid of doctors and drives the steps from picking a doctor to starting
 * a video call. Pull-to-refresh and load-more fetch pages of the doctor list into the adapter, and
 * getData and loadMoreData share pageNo. Tapping a doctor or its video button stores the doctor in
 * selectBean and asks whether this is a follow-up visit. On yes, type chooses the path: with "0" a
 * prescription form gathers patient, ID-card and drug details first, and otherwise the call starts
 * directly. Both paths first ask doctor/iscall whether the doctor is free, and the popups report
 * back through the listener methods implemented here.
 */
package card.com.hukei.drugstore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.ImagesViewActivity;
import card.com.hukei.drugstore.activity.StartCallActivity;
import card.com.hukei.drugstore.adapter.PharmacistAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.bean.DoctorListBean;
import card.com.hukei.drugstore.bean.DrugListBean;
import card.com.hukei.drugstore.bean.PrescriptionBean;
import card.com.hukei.drugstore.bean.PrescriptionListBean;
import card.com.hukei.drugstore.bean.UploadPrescriptionBean;
import card.com.hukei.drugstore.dialog.DialogDateWindow;
import card.com.hukei.drugstore.dialog.DialogPopupSureWindow;
import card.com.hukei.drugstore.dialog.DoctorsInfoPopupWindow;
import card.com.hukei.drugstore.dialog.DrugListSearchPopupWindow;
import card.com.hukei.drugstore.dialog.RecipeUploadPopupWindow;
import card.com.hukei.drugstore.dialog.RxListDetailPopupWindow;
import card.com.hukei.drugstore.dialog.ScanQRCodePopupWindow;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.ui.RecyclerSpace;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.XUtils3ImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class PharmacistFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener,
        PharmacistAdapter.DoctorsItemsClickListener, RecipeUploadPopupWindow.RecipeInfoListener,
        DoctorsInfoPopupWindow.DoctorDialogClickListener, DialogDateWindow.DialogListener,
        DrugListSearchPopupWindow.DrugListSearchListener, RxListDetailPopupWindow.RxListItemDetailListener,
        ScanQRCodePopupWindow.ScanCodeListener, DialogPopupSureWindow.DialogListener {

    static final String tag = "PharmacistFragment:";
    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.f_doctors_recyclerview)
    RecyclerView f_doctors_recyclerview;
    @Bind(R.id.f_doctors_refreshLayout)
    SmartRefreshLayout f_doctors_refreshLayout;
    PharmacistAdapter adapter;
    /**
     * Number of the last page asked for. getData sets it back to 1 after a good refresh.
     * loadMoreData raises it before each request and lowers it again when that request fails.
     */
    int pageNo = 1;
    int pageSize = 10;
    DoctorsInfoPopupWindow doctorsInfoPopupWindow;
    DialogDateWindow dateWindow;
    public RecipeUploadPopupWindow recipeUploadPopupWindow;
    /**
     * Request codes for the image picker: IMG_CODE marks an ID-card photo and RECIPEL_CODE a
     * prescription photo. onActivityResult routes each picked image on these values.
     */
    private int IMG_CODE = 1;
    public int RECIPEL_CODE = 2;
    DrugListSearchPopupWindow drugListSearchPopupWindow;
    RxListDetailPopupWindow rxListDetailPopupWindow;
    ScanQRCodePopupWindow scanQRCodePopupWindow;
    DialogPopupSureWindow dialogPopupSureWindow;
    /**
     * Chooses the flow after the follow-up confirmation. "0" goes through the prescription form
     * and upload before the call. Any other value, null included, goes straight to the call.
     */
    public String type = "0";
    /**
     * Doctor chosen by doctorClick or videoClick. okDiaLog, saveRecipel, callVideo and
     * saveRecipelUpload all read it, so it must be set before any of them run.
     */
    DoctorListBean.PageBean.ListBean selectBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds nothing to the base class's view creation.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_doctors;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // If arguments exist but hold no "type", getString yields null and replaces the "0"
        // default. That sends okDiaLog and iscall down the direct-call path.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        Log.i(tag, "type:" + type);
        // Each popup is built once and reports to this fragment through its listener. Every
        // callback below assumes these fields are already set.
        doctorsInfoPopupWindow = new DoctorsInfoPopupWindow(getActivity());
        doctorsInfoPopupWindow.setDoctorDialogClickListener(this);
        recipeUploadPopupWindow = new RecipeUploadPopupWindow(getActivity());
        recipeUploadPopupWindow.setRecipeInfoListener(this);
        dateWindow = new DialogDateWindow(getActivity());
        dateWindow.setDialogListener(this);
        drugListSearchPopupWindow = new DrugListSearchPopupWindow(getActivity());
        drugListSearchPopupWindow.setDrugListSearchListener(this);
        rxListDetailPopupWindow = new RxListDetailPopupWindow(getActivity());
        rxListDetailPopupWindow.setRxListItemDetailListener(this);
        scanQRCodePopupWindow = new ScanQRCodePopupWindow(getActivity());
        scanQRCodePopupWindow.setScanCodeListener(this);
        dialogPopupSureWindow = new DialogPopupSureWindow(getActivity());
        dialogPopupSureWindow.setDialogListener(this);
        // initList must run before initRefresh. autoRefresh leads to onRefresh and getData, whose
        // response writes into the adapter.
        initList();
        initRefresh();
        initImagePicker();
    }

    /**
     * Sets up a two-column grid with a spacing decoration. setHasFixedSize tells the RecyclerView
     * that changes in the adapter's contents don't change its own size.
     */
    public void initList() {
        //初始化适配器
        adapter = new PharmacistAdapter(getContext());
        //设置监听
        adapter.setDoctorsItemsClickListener(this);
        //设置固定大小
        f_doctors_recyclerview.setHasFixedSize(true);
        //创建网格布局
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        //给RecyclerView设置布局管理器
        f_doctors_recyclerview.addItemDecoration(new RecyclerSpace(6, getResources().getColor(R.color.white), 1));
        f_doctors_recyclerview.setLayoutManager(manager);
        f_doctors_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {
        // This fragment handles both gestures. autoRefresh then starts a refresh at once, so the
        // first page loads without the user pulling.
        f_doctors_refreshLayout.setOnRefreshListener(this);
        f_doctors_refreshLayout.setOnLoadMoreListener(this);
        f_doctors_refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
        refreshLayout.autoLoadMore();
        loadMoreData();
    }

    @Override
    public void sureSelectDate(CalendarDay date) {
        // A null date keeps the date window open and shows a prompt. Otherwise the short-format
        // date goes into the upload form and the window closes. If formatting throws, the error is
        // only logged and the window stays open, because dismiss comes after setRxDate.
        if (date != null) {
            final Date date1 = date.getDate();
            try {
                recipeUploadPopupWindow.setRxDate(getShortDateFormat(date1));
                dateWindow.dismiss();
            } catch (Exception e) {
                Log.i(tag, e.toString());
            }
        } else {
            ToastUtils.showShortToast("请选择时间");
        }
    }

    @Override
    public void selectDateClick() {
        // Opened from the prescription form to pick its date. The choice comes back through
        // sureSelectDate.
        dateWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * 医生详情点击回调
     *
     * @param doctor
     */
    @Override
    public void doctorClick(DoctorListBean.PageBean.ListBean doctor) {
        Log.i(tag, "doctorClick");
        // The doctor is stored before the info popup opens. doctorDialogVideoOnclick takes no
        // doctor argument and relies on this selectBean.
        selectBean = doctor;
        doctorsInfoPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        doctorsInfoPopupWindow.setDoctorInfo(doctor);

    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker launch. Each
        // launch below also sets the limit to 1 again, so onActivityResult only needs the first
        // item.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new XUtils3ImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(600);
    }


    @Override
    public void idCardUploadClick() {
        ImagePicker.getInstance().setSelectLimit(1);
        // The picked ID-card image comes back to onActivityResult under IMG_CODE and is handed to
        // uploadIDCodeData.
        Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent1, IMG_CODE);
    }

    @Override
    public void doctorDialogVideoOnclick() {
        // Asks the same follow-up question as videoClick, using the doctor stored by doctorClick.
        // The answer arrives in okDiaLog or cancelDiaLog.
        dialogPopupSureWindow.setInfo("系统提示", "您是否已在线下医院就诊过，此次为复诊？");
        dialogPopupSureWindow.setOkText("是");
        dialogPopupSureWindow.setCancelText("否");
        dialogPopupSureWindow.showAsDropDown(root_view, 0, 0);

    }

    @Override
    public void doctorCardImgOnclick(String img) {
        // Passes img to the viewer unchanged. recipeImgView, by contrast, prefixes
        // ApiConstants.picUrl to a stored path.
        List<String> imgs = new ArrayList<>();
        imgs.add(img);
        Intent intent = new Intent();
        intent.setClass(getContext(), ImagesViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imageList", (ArrayList) imgs);
        startActivity(intent);
    }

    /**
     * 视频通话点击回调
     *
     * @param doctor
     */
    @Override
    public void videoClick(DoctorListBean.PageBean.ListBean doctor) {
        // selectBean is set before the question is asked, so that okDiaLog acts on this doctor.
        selectBean = doctor;
        dialogPopupSureWindow.setInfo("系统提示", "您是否已在线下医院就诊过，此次为复诊？");
        dialogPopupSureWindow.setOkText("是");
        dialogPopupSureWindow.setCancelText("否");
        dialogPopupSureWindow.showAsDropDown(root_view, 0, 0);

    }

    @Override
    public void saveRecipel(UploadPrescriptionBean data, List<PrescriptionBean> list) {
        Log.i(tag, "保存！");
        // Runs when the form is saved with patient data and a drug list. iscall first checks that
        // the doctor is free, and with type "0" it then hands both on to saveRecipelUpload.
        iscall(selectBean.getId(), data, list);

    }

    @Override
    public void recipeUploadClick() {
        //上传处方图片
        ImagePicker.getInstance().setSelectLimit(1);
        // The picked prescription photo returns under RECIPEL_CODE and is sent to uploadData.
        Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent1, RECIPEL_CODE);
    }

    @Override
    public void recipeImgView(String path) {
        List<String> imgs = new ArrayList<>();
        // The path is appended to picUrl to form the viewer's address, in the same way
        // saveRecipelUpload builds its recipelImage parameter.
        imgs.add(ApiConstants.picUrl + path);
        Intent intent = new Intent();
        intent.setClass(getContext(), ImagesViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imageList", (ArrayList) imgs);
        startActivity(intent);
    }

    /**
     * Starts adding a drug. The chosen search result comes back in drugListSearchItemClick, then
     * goes to the detail popup, and from there addItemDetailRecipel puts it into the form.
     */
    @Override
    public void rxEdit() {
        //编辑处方
        drugListSearchPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    @Override
    public void drugListSearchItemClick(DrugListBean.PageBean.ListBean data) {
        //获取药品信息
        drugListSearchPopupWindow.dismiss();
        // The search popup is closed before the detail popup opens for the chosen drug. The detail
        // popup's result comes back through addItemDetailRecipel.
        rxListDetailPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        rxListDetailPopupWindow.setRxItemDetail(data);
    }

    /**
     * 扫码
     */
    @Override
    public void scanCode() {
        // The scan popup is shown before startScan is called, and the decoded text comes back in
        // scanResult.
        scanQRCodePopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        scanQRCodePopupWindow.startScan();
    }

    @Override
    public void scanResult(String result) {
        scanQRCodePopupWindow.dismiss();
        Log.i(tag, "扫码结果：" + result);
        // The scanned text becomes the query of the drug search popup.
        drugListSearchPopupWindow.getData(result);
    }

    @Override
    public void addItemDetailRecipel(PrescriptionBean data) {
        // The detail popup closes and the finished item joins the drug list kept by the upload
        // form.
        rxListDetailPopupWindow.dismiss();
        recipeUploadPopupWindow.addRxItemDetail(data);
    }

    /**
     * Builds the call screen's extras from selectBean. When data is non-null, the patient and
     * prescription fields are added too. The follow-up path passes null, so only the doctor's id,
     * alias and avatar go along. Any exception, such as a null selectBean, is only logged, and no
     * call screen opens.
     */
    public void callVideo(UploadPrescriptionBean data) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", selectBean.getId());
            bundle.putString("doctor_name", selectBean.getAlias());
            bundle.putString("header_img_path", selectBean.getAvatar());
            if (data != null) {
                bundle.putString("code", data.getCode());
                bundle.putString("name", data.getName());
                bundle.putString("gender", data.getGender());
                bundle.putString("allergy", data.getAllergy());
                bundle.putString("age", data.getAge());
                bundle.putString("describe", data.getDescribe());
                bundle.putString("recipelImage", data.getRecipelImage());
                // recipelId and recipelImage hold the values that saveRecipelUpload copied from
                // the server's reply.
                bundle.putString("recipelId", data.getRecipelId());
                bundle.putString("phone", data.getPhone());
            }
            startActivity(StartCallActivity.class, bundle);
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "" + requestCode);
        // Only results carrying ImagePicker.RESULT_CODE_ITEMS are handled, and any other result
        // code is ignored. For example, a prescription photo returns requestCode 2, which sends
        // the first image to uploadData. requestCode 1 sends it to uploadIDCodeData instead.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                //添加图片返回
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    if (requestCode == IMG_CODE) {
                        uploadIDCodeData(images.get(0));
                    } else if (requestCode == RECIPEL_CODE) {
                        uploadData(images.get(0), RECIPEL_CODE);
                    }
                }
            }
        }
    }

    @Override
    public void setIdCardInfo(JSONObject data) {
        // The ID number is taken from the "words" entry under the identity-number key inside
        // words_result. Each level must be present, or the chained calls fail with a
        // NullPointerException. The age worked out from the number goes to the form as text,
        // together with the full data.
        String idCode = data.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words");
        int age = getAgeByIDNumber(idCode);
        recipeUploadPopupWindow.setCardInfo(data, "" + age);
    }

    @Override
    public void okDiaLog() {
        dialogPopupSureWindow.dismiss();
        // Handles a yes to the follow-up question. With type "0", the form is cleared of the
        // previous patient and shown, and iscall runs later from saveRecipel. Otherwise iscall
        // runs now with no data, which ends in callVideo(null).
        if ("0".equals(type)) {
            recipeUploadPopupWindow.cleanInfo();
            recipeUploadPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            //复诊
            iscall(selectBean.getId(), null, null);
        }
    }

    @Override
    public void cancelDiaLog() {
        // A no ends the flow. The message tells the user that no prescription can be issued until
        // a hospital has diagnosed the illness.
        dialogPopupSureWindow.dismiss();
        ToastUtils.showLongToast(getContext(), "您的病症未确诊，请到医院确诊后再复诊购药。抱歉不能给您开具处方!");
    }

    /**
     * 获取医生列表
     */
    public void getData() {
        try {
            // A refresh always restarts from page 1, so later load-more requests count on from
            // here once it has come; a failed refresh leaves them going on from the rows shown.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/list", getContext());
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize", "" + pageSize);
            // grade is fixed at 1 in both list requests.
            params.addQueryStringParameter("grade", "1");
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    f_doctors_refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    //解析数据
                    DoctorListBean data = JSON.parseObject(result, new TypeReference<DoctorListBean>() {
                    });
                    // An expired token starts loginFun(0), but the result flag is still read
                    // below.
                    if (ApiConstants.tokenFailCode.equals(data.getCode())) {
                        //登录失效，请重新登录
                        loginFun(0);
                    }
                    if (data.getResult()) {
                        pageNo = 1;
                        // An empty first page leaves the rows already in the adapter on screen.
                        if (data.getData().getList().size() > 0) {
                            adapter.setData(data.getData().getList());
                        }
                        // Paging ends on the last page. Example: last = 3 and pageNo = 3 disables
                        // pull-up loading; otherwise it is switched back on.
                        if (data.getData().getLast() <= data.getData().getPageNo()) {
                            f_doctors_refreshLayout.setEnableLoadMore(false);//禁用上拉加载功能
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
            // pageNo is raised before the request is built. For example, after page 2 has loaded,
            // this request sends pageNo=3.
            pageNo++;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/list", getContext());
            params.addQueryStringParameter("pageNo", "" + pageNo);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            params.addQueryStringParameter("grade", "1");
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    f_doctors_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    DoctorListBean list = JSON.parseObject(result, new TypeReference<DoctorListBean>() {
                    });
                    if (ApiConstants.tokenFailCode.equals(list.getCode())) {
                        //登录失效，请重新登录
                        loginFun(0);
                    }
                    if (list.getResult()) {
                        // addData appends the rows, while getData replaces them with setData.
                        if (list.getData().getList().size() > 0) {
                            adapter.addData(list.getData().getList());
                        }
                        // Same last-page test as getData. Once it is disabled here, only a
                        // refresh turns loading back on.
                        if (list.getData().getLast() <= list.getData().getPageNo()) {
                            f_doctors_refreshLayout.setEnableLoadMore(false);//禁用上拉加载功能
                        }
                    } else {
                        // A false result lowers pageNo as well, just as onError does.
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

    /**
     * 判断医生是否空闲，空闲时继续上传处方或发起视频
     */
    public Boolean iscall(String doctorId, final UploadPrescriptionBean beanData, final List<PrescriptionBean> list) {
        // The answer arrives asynchronously, so this method returns false in every case. Only the
        // callback decides what happens next.
        Boolean bool = false;
        try {
            // lodingDialog stays up until the response or the error arrives.
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "doctor/iscall", getContext());
            params.addQueryStringParameter("doctorId", doctorId);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag, result);
                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {
                    });
                    if (ApiConstants.tokenFailCode.equals(data.getCode())) {
                        //登录失效，请重新登录
                        loginFun(0);
                    }
                    if (data.getResult()) {
                        // Status "0" means the doctor is free. Any other value shows the busy
                        // toast and stops. When the doctor is free, type "0" uploads the
                        // prescription first, and saveRecipelUpload then starts the call. Other
                        // types start the call at once.
                        String status = data.getData();
                        if ("0".equals(status)) {
                            if ("0".equals(type)) {
                                //上传处方
                                saveRecipelUpload(beanData, list);
                            } else {
                                callVideo(beanData);
                            }
                        } else {
                            ToastUtils.showShortToast("该医生正在视频通话中，请稍后在试！");
                        }

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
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
        return bool;
    }


    /**
     * Posts the picked file as the multipart field "file", with tag 6, to the upload service. On
     * success, the returned data string goes to the form through setImg.
     */
    public void uploadData(ImageItem item, int requestCode) {
        try {
            lodingDialog.show();
            File file = new File(item.path);
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("file", file));
            MultipartBody body = new MultipartBody(list, "UTF-8");
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.uploadUrl + "file/upload/uploadCOS", getActivity());
            params.addQueryStringParameter("tag", "6");
            params.setRequestBody(body);
            params = ParamUtil.encryptParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag, result);

                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {
                    });
                    // With a false result only the loading dialog closes, and no message is shown.
                    if (data.getResult()) {
                        recipeUploadPopupWindow.setImg(data.getData());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag, ex.toString());
                    lodingDialog.dismiss();
                    ToastUtils.showLongToast("图片上传失败！");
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
     * Sends the patient fields as query parameters and the drug rows as a JSON body part. On
     * success it stores the server's prescription id and image on infoData and starts the call.
     */
    public void saveRecipelUpload(final UploadPrescriptionBean infoData, final List<PrescriptionBean> list) {
        try {
            lodingDialog.show();
            //上传处方
            List<PrescriptionListBean> listBeans = new ArrayList<>();
            JSONArray ja = new JSONArray();
            // list must not be null, because its size is read before any request. An empty list
            // sends "[]" as the drug rows.
            if (list.size() > 0) {

                for (PrescriptionBean data : list) {
                    PrescriptionListBean listBean = new PrescriptionListBean();
                    listBean.setDrugCode(data.getId());
                    listBean.setUsage(data.getUse());
                    listBean.setDosage(data.getDosage());
                    listBean.setFrequency(data.getFrequency());
                    // Quantity and amount both come from num, one as an Integer and one as text.
                    // For example, num 3 gives quantity 3 and amount "3".
                    listBean.setQuantity(new Integer(data.getNum()));
                    listBean.setAmount("" + data.getNum());
                    listBean.setBuyTag(data.getBuyTag());
                    listBeans.add(listBean);
                    ja.add(listBean);
                }
            }

            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/upload", getContext());
            // The stored image path is sent as a full address by putting picUrl in front of it.
            // The "" + concatenations turn a null into the text "null", while allergy, phone and
            // the rx fields are passed as they are.
            params.addQueryStringParameter("recipelImage", ApiConstants.picUrl + infoData.getRecipelImage());
            params.addQueryStringParameter("code", "" + infoData.getCode());
            params.addQueryStringParameter("name", "" + infoData.getName());
            params.addQueryStringParameter("gender", "" + infoData.getGender());
            params.addQueryStringParameter("allergy", infoData.getAllergy());//allergy
            params.addQueryStringParameter("describe", "" + infoData.getDescribe());//describe
            params.addQueryStringParameter("age", "" + infoData.getAge());

            // docCode comes from the doctor chosen earlier, not from infoData.
            params.addQueryStringParameter("docCode", selectBean.getCode());

            params.addQueryStringParameter("phone", infoData.getPhone());
            params.addQueryStringParameter("rxHospital", infoData.getRxHospital());
            params.addQueryStringParameter("rxDoctor", infoData.getRxDoctor());
            params.addQueryStringParameter("rxDate", infoData.getRxDate());
            params.addQueryStringParameter("rxType", "" + infoData.getRxType());
            //处方明细表
            params.addBodyParameter("recipelItem", ja.toString(), "application/json");
            Log.i(tag, "recipelItem:" + ja.toString());
            params = ParamUtil.encryptParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, "上传处方：" + result);
                    lodingDialog.dismiss();
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        //登录失效，请重新登录
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        // The reply's id and recipelImg overwrite infoData's fields, so callVideo
                        // forwards the prescription as the server saved it.
                        String recipelId = data.getJSONObject("data").getString("id");
                        String recipelImage = data.getJSONObject("data").getString("recipelImg");
                        infoData.setRecipelId(recipelId);
                        infoData.setRecipelImage(recipelImage);
                        // The form closes only on success. On a false result it stays open and
                        // shows the server's message, so the user can try again.
                        recipeUploadPopupWindow.dismiss();
                        callVideo(infoData);
                    } else {
                        ToastUtils.showLongToast(data.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    // A network error also leaves the form open, with a generic save-failed toast.
                    ToastUtils.showLongToast("保存失败！");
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
