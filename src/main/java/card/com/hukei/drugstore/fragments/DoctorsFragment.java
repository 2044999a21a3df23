/*
 * Shows doctors in a two-column pull-to-refresh list, fetched page by page from the doctor/list
 * endpoint, and drives the steps from choosing a doctor to starting a video consultation. Tapping
 * a doctor opens an info popup. Asking for video, from a list item or from that popup, records the
 * doctor in selectBean and shows a yes/no follow-up question. Yes opens a patient form, where an
 * ID card photo can be picked and read to fill in the age. Confirming the form calls iscall, and
 * only a status of "0" leads callVideo to launch StartCallActivity. pageNo is shared by refresh
 * and load-more and tracks the last page shown.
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
import card.com.hukei.drugstore.adapter.DoctorsAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.bean.DoctorListBean;
import card.com.hukei.drugstore.dialog.DialogPopupSureWindow;
import card.com.hukei.drugstore.dialog.DoctorsInfoPopupWindow;
import card.com.hukei.drugstore.dialog.WriteInfoPopupWindow;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.ui.RecyclerSpace;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.XUtils3ImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoctorsFragment extends BasePadFragment implements
        OnRefreshListener, OnLoadMoreListener, DoctorsAdapter.DoctorsItemsClickListener,
        DoctorsInfoPopupWindow.DoctorDialogClickListener, WriteInfoPopupWindow.WriteInfoListener, DialogPopupSureWindow.DialogListener {
    static final String tag="DoctorsFragment:";
    @Bind(R.id.f_doctors_recyclerview)
    RecyclerView f_doctors_recyclerview;
    @Bind(R.id.f_doctors_refreshLayout)
    SmartRefreshLayout f_doctors_refreshLayout;
    DoctorsAdapter adapter;
    DoctorsInfoPopupWindow doctorsInfoPopupWindow;
    WriteInfoPopupWindow writeInfoPopupWindow;
    /**
     * Page last loaded into the adapter. loadMoreData raises it before asking and lowers it again
     * when the request fails, and a successful refresh resets it to 1.
     */
    int pageNo=1;
    int pageSize=10;
    @Bind(R.id.root_view)
    LinearLayout root_view;
    /**
     * Doctor the current consultation flow is for. doctorClick and videoClick set it, and
     * okStartCall and callVideo read its id, alias and avatar, so it must be set before the form
     * is confirmed.
     */
    DoctorListBean.PageBean.ListBean selectBean;
    DialogPopupSureWindow dialogPopupSureWindow;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_doctors;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each popup gets this fragment as its listener, which is how the doctor, form and confirm
        // callbacks below are reached.
        doctorsInfoPopupWindow=new DoctorsInfoPopupWindow(getActivity());
        doctorsInfoPopupWindow.setDoctorDialogClickListener(this);
        writeInfoPopupWindow=new WriteInfoPopupWindow(getActivity());
        writeInfoPopupWindow.setWriteInfoListener(this);
        initList();
        initRefresh();
        initImagePicker();
        dialogPopupSureWindow=new DialogPopupSureWindow(getActivity());
        dialogPopupSureWindow.setDialogListener(this);
    }

    public  void initList() {
        adapter = new DoctorsAdapter(getContext());
        adapter.setDoctorsItemsClickListener(this);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relaying itself out on data changes.
        f_doctors_recyclerview.setHasFixedSize(true);
        // Two doctors per row.
        GridLayoutManager manager=new GridLayoutManager(getContext(),2);
        f_doctors_recyclerview.addItemDecoration(new RecyclerSpace(6,getResources().getColor(R.color.white),1));
        f_doctors_recyclerview.setLayoutManager(manager);
        f_doctors_recyclerview.setAdapter(adapter);
    }

    public void initRefresh() {
        f_doctors_refreshLayout.setOnRefreshListener(this);
        f_doctors_refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh shows the refresh header and fires onRefresh, so the first page is loaded as
        // soon as the view is set up.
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

    @Override
    public void doctorClick(DoctorListBean.PageBean.ListBean doctor) {
        Log.i(tag,"doctorClick");
        selectBean=doctor;
        // The popup is shown first, anchored to root_view and centred vertically, and then
        // setDoctorInfo fills it with the tapped doctor's details.
        doctorsInfoPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL,0,0);
        doctorsInfoPopupWindow.setDoctorInfo(doctor);
    }
    /**
     * Configures the shared ImagePicker singleton: one image, camera button shown, no cropping,
     * and 800x600 pixels for both the crop box and the output. HomeFragment applies the same
     * values.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new XUtils3ImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
       imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(600); 
    }

    /**
     * 点击上传身份证按钮，上传身份证
     */
    @Override
    public void idCardUploadClick() {
        // The limit is set again because the picker is a singleton that other screens may have
        // changed. The result comes back to onActivityResult with IMG_CODE.
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent1, IMG_CODE);
    }
    /**
     * 点击视频咨询分支
     */
    @Override
    public void videoClick(DoctorListBean.PageBean.ListBean doctor) {
        selectBean=doctor;
        // Same follow-up question as doctorDialogVideoOnclick, but for a video request made
        // straight from a list item. okDiaLog and cancelDiaLog handle the answers.
        dialogPopupSureWindow.setInfo("系统提示","您是否已在线下医院就诊过，此次为复诊？");
        dialogPopupSureWindow.setOkText("是");
        dialogPopupSureWindow.setCancelText("否");
        dialogPopupSureWindow.showAsDropDown(root_view, 0, 0);
    }

    @Override
    public void okStartCall(String code, String name, String gender, String allergy, String age, String describe, String phone) {
        // Before calling, the server is asked whether the doctor selected earlier is free. If so,
        // the form fields are passed through unchanged to callVideo.
        iscall(selectBean.getId(),code,name,gender,allergy,age,describe,phone);
    }

    /**
     * 弹出询问框，询问是否为复诊
     */
    @Override
    public void doctorDialogVideoOnclick() {
        // Called from the doctor info popup, so selectBean is already set by doctorClick. The try
        // only logs a failure to show the popup.
        try {
            dialogPopupSureWindow.setInfo("系统提示","您是否已在线下医院就诊过，此次为复诊？");
            dialogPopupSureWindow.setOkText("是");
            dialogPopupSureWindow.setCancelText("否");
            dialogPopupSureWindow.showAsDropDown(root_view, 0, 0);
        }catch (Exception error){
            Log.i(tag,error.toString());
        }
    }

    /**
     * 点击查看图片
     */
    @Override
    public void doctorCardImgOnclick(String img) {
        // ImagesViewActivity takes a list and a start position, so the single image is wrapped in
        // a one-element list opened at index 0.
        List<String> imgs=new ArrayList<String>();
        imgs.add(img);
        Intent intent = new Intent();
        intent.setClass(getContext(), ImagesViewActivity.class);
        intent.putExtra("position",0);
        // The cast holds because imgs is built as an ArrayList just above.
        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imgs);
        startActivity(intent);
    }

    /**
     * 点击确定跳转视频咨询
     */
    public void callVideo(String code,String name,String gender,String allergy,String age,String describe,String phone){
        try{
            // Everything StartCallActivity needs travels in the bundle: the doctor's id, alias and
            // avatar from selectBean, plus the form fields under matching keys.
            Bundle bundle=new Bundle();
            bundle.putString("doctor_id",selectBean.getId());
            bundle.putString("doctor_name",selectBean.getAlias());
            bundle.putString("code",code);
            bundle.putString("name",name);
            bundle.putString("gender",gender);
            bundle.putString("allergy",allergy);
            bundle.putString("age",age);
            bundle.putString("describe",describe);
            bundle.putString("phone",phone);
            bundle.putString("header_img_path",selectBean.getAvatar());
            // A failure while building or launching, such as a null selectBean, is only logged, so
            // the user sees nothing happen.
            startActivity(StartCallActivity.class,bundle);
        }catch (Exception err){
            Log.i(tag,err.toString());
        }

    }
    /**
     * Request code for the ID card picker; onActivityResult matches it.
     */
    private int IMG_CODE=1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "" + requestCode);
        // Only the picker's own result code with data counts, so a cancelled pick or an empty list
        // is ignored. Only the first image is used, since the limit is one.
        if(resultCode==ImagePicker.RESULT_CODE_ITEMS&&data!=null){
            List<ImageItem> images=(ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if(images!=null&&images.size()>0){
                if(requestCode==IMG_CODE){
                    uploadIDCodeData(images.get(0));
                }
            }
        }
    }
    @Override
    public void setIdCardInfo(JSONObject data) {
        // Reads the ID number from words_result, under the citizen ID number entry. It converts
        // that number to an age with getAgeByIDNumber and hands the whole response, plus the age
        // as text, to the form popup.
        String idCode=data.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words");
        int age=getAgeByIDNumber(idCode);
        writeInfoPopupWindow.setCardInfo(data,age+"");
    }
    /**
     * 弹出填写信息表
     */
    @Override
    public void okDiaLog() {
        // The confirm popup is closed and the patient form opened. cleanInfo runs after showing,
        // so entries left from a previous patient are cleared.
        dialogPopupSureWindow.dismiss();
        writeInfoPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL,0,0);
        writeInfoPopupWindow.cleanInfo();
    }

    @Override
    public void cancelDiaLog() {
        dialogPopupSureWindow.dismiss();
        // A no ends the flow. The toast says no prescription can be given until a hospital has
        // made a diagnosis, and no form is shown.
        ToastUtils.showLongToast(getContext(), "您的病症未确诊，请到医院确诊后再复诊购药。抱歉不能给您开具处方!");
    }

    /**
     * 获取数据
     */
    public void getData(){
            try{
                // A refresh always restarts at page 1, and a non-empty result replaces the
                // adapter's data. pageNo goes back to 1 once that page has come.
                RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"doctor/list",getContext());
                // pageNo is not read here, so a refresh does not depend on how far load-more has
                // gone. grade is fixed at 0 and pageSize at 10.
                params.addQueryStringParameter("pageNo","1");
                params.addQueryStringParameter("pageSize",pageSize+"");
                params.addQueryStringParameter("grade","0");
                // All parameters are added before encryptParams, and the object it returns is the
                // one sent.
                params=ParamUtil.encryptParams(params);
                x.http().get(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The header is closed before parsing, so it stops whatever the response
                        // says.
                        f_doctors_refreshLayout.finishRefresh(true);
                        Log.i(tag,result);
                        DoctorListBean data= JSON.parseObject(result, new TypeReference<DoctorListBean>(){});
                        // A token failure code triggers loginFun(0), but processing still goes on
                        // to check the result flag.
                        if(ApiConstants.tokenFailCode.equals(data.getCode())){
                            loginFun(0);
                        }
                        if(data.getResult()){
                            pageNo=1;
                            // An empty first page leaves the old list on screen rather than
                            // clearing it.
                            if(data.getData().getList().size()>0){
                                adapter.setData(data.getData().getList());
                            }
                            // Load-more is switched off once the returned page reaches last. For
                            // example, last 3 with pageNo 3 means no further pages. Otherwise it
                            // is switched back on.
                            if(data.getData().getLast()<=data.getData().getPageNo()){
                                f_doctors_refreshLayout.setEnableLoadMore(false);
                            }else{
                                f_doctors_refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a network error only the header closes; pageNo and the list stay as
                        // they were.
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
            }catch (Exception err){
                Log.i(tag,err.toString());
            }
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(){
        try{
            // pageNo goes up before the request so that the next page is asked for. A response
            // flagged as failed or a network error undoes it, which keeps pageNo at the last page
            // shown.
            pageNo++;
            RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"doctor/list",getContext());
            params.addQueryStringParameter("pageNo",pageNo+"");
            params.addQueryStringParameter("pageSize",pageSize+"");
            params.addQueryStringParameter("grade","0");
            params=ParamUtil.encryptParams(params);
            x.http().get(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The footer is closed before parsing, as in getData.
                    f_doctors_refreshLayout.finishLoadMore();
                    Log.i(tag,result);
                    DoctorListBean data= JSON.parseObject(result, new TypeReference<DoctorListBean>(){});
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        if(data.getData().getList().size()>0){
                            // New items are appended with addData, whereas a refresh replaces the
                            // list.
                            adapter.addData(data.getData().getList());
                        }
                        // Unlike refresh, this only ever turns load-more off. Once it is off, only
                        // a successful refresh can turn it back on.
                        if(data.getData().getLast()<=data.getData().getPageNo()){
                            f_doctors_refreshLayout.setEnableLoadMore(false);
                        }
                    }else{
                        // A response flagged as failed undoes the increment as well.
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
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }catch (Exception err){
            Log.i(tag,err.toString());
        }
    }
    /**
     * 判断医生是否可以视频
     */
    public Boolean iscall(String doctorId,String code,String name,String gender,String allergy,String age,String describe,String phone){
        Boolean is=false;
        try{
            // The loading dialog stays up until the check answers, and both the success and the
            // error callbacks dismiss it.
            lodingDialog.show();
            RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"doctor/iscall",getContext());
            // Only the doctor id is sent. The form fields stay in this method's parameters and are
            // captured by the callback.
            params.addQueryStringParameter("doctorId",doctorId);
            params=ParamUtil.encryptParams(params);
           x.http().get(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag,result);
                    CommonBean data= JSON.parseObject(result, new TypeReference<CommonBean>(){});
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        // data holds the doctor's status as text. "0" means free and starts the
                        // call, and any other value shows a toast that the doctor is in another
                        // video call. If the result flag is false, nothing more is shown.
                        String status=data.getData();
                        if("0".equals(status)){
                            //可以视频
                           callVideo(code,name,gender,allergy,age,describe,phone);
                        }else{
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
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }catch (Exception err){
            Log.i(tag,err.toString());
        }
        return is;
    }
}
