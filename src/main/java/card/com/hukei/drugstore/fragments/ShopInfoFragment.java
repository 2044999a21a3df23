/*
 * Shows a store's profile screen: its name, address, three document images plus one fixed image,
 * app version status, and license details. Each time the fragment resumes it fetches store info
 * and license info again. The app version check runs once, from initView. All three requests build
 * parameters with ParamUtil, encrypt them, send an asynchronous GET through xUtils, and update the
 * bound views in the success callback. The list imgs is filled from the store-info response and
 * shared with the image viewer, and viewOnclick routes every tap by view id to viewing, charge
 * details, update, face registration, adding a drug or logout.
 */
package card.com.hukei.drugstore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.ImagesViewActivity;
import card.com.hukei.drugstore.activity.LoginActivity;
import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.activity.StoreChargeActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.StoreLoginBean;
import card.com.hukei.drugstore.dialog.AddDrugPopupWindow;
import card.com.hukei.drugstore.dialog.ProgressPopupWindow;
import card.com.hukei.drugstore.face.RegActivity;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.StringUtility;
import card.com.hukei.drugstore.utils.TokenTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopInfoFragment extends BasePadFragment{
    /**
     * Prefix used for every log line written by this fragment.
     */
    public static String tag = "ShopInfoFragment:";
    @Bind(R.id.tv_address) TextView tv_address ;
    @Bind(R.id.tv_name) TextView tv_name ;
    @Bind(R.id.imageLicense) ImageView imageLicense ;
    @Bind(R.id.imageQuality) ImageView imageQuality ;
    @Bind(R.id.imagePermit) ImageView imagePermit ;
    @Bind(R.id.image_check) ImageView image_check ;
    @Bind(R.id.tv_version) TextView tv_version ;

    @Bind(R.id.tv_licenseType) TextView tv_licenseType ;
    @Bind(R.id.tv_licenseStatus) TextView tv_licenseStatus ;
    @Bind(R.id.tv_licenseDate) TextView tv_licenseDate ;
    @Bind(R.id.tv_licenseDate_label) TextView tv_licenseDate_label ;
    @Bind(R.id.tv_periodEnd) TextView tv_periodEnd ;
    @Bind(R.id.tv_unreduceVerifyAmount) TextView tv_unreduceVerifyAmount ;

    @Bind(R.id.ll_license_title) LinearLayout ll_license_title ;
    @Bind(R.id.ll_license_line1) LinearLayout ll_license_line1 ;
    @Bind(R.id.ll_license_line2) LinearLayout ll_license_line2 ;

    @Bind(R.id.tv_charge_detail) TextView tv_charge_detail ;

    @Bind(R.id.ll_root) LinearLayout ll_root ;

    /**
     * Image URLs in a fixed order of license, permit, quality and the fixed checked image.
     * startImgs positions 0 to 3 index into this order. The list stays empty until a store-info
     * response with a true result reaches setInfo.
     */
    public List<String> imgs = new ArrayList<String>();
    ProgressPopupWindow progressPopupWindow ;
    AddDrugPopupWindow addDrugPopupWindow;
    /**
     * Relative path joined to ApiConstants.picUrl both when loading image_check and when building
     * the fourth entry of imgs. That keeps the thumbnail and the viewer image the same.
     */
    String checkedImgs = "endowments/6066.jpg";


    /**
     * Only delegates to the base fragment, which inflates the layout returned by getContentViewId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_shopinfo;
    }

    /**
     * The version request is started before the popups are created, and its callback writes only
     * to tv_version. The image_check picture depends only on the constant path, so it is loaded
     * here rather than after any response.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getVersionInfo();
        progressPopupWindow = new ProgressPopupWindow(getActivity());
        Glide.with(getContext()).load(ApiConstants.picUrl + checkedImgs).into(image_check);

        addDrugPopupWindow = new AddDrugPopupWindow(getActivity());
    }

    /**
     * Both requests are repeated on every resume, so returning from another screen refreshes store
     * data and license visibility.
     */
    @Override
    public void onResume(){
        super.onResume();

        getShopInfo();
        getLicenseInfo();

    }

    /**
     * Each case opens a screen, a popup or a flow for one view id. Ids without a case fall through
     * to the default and do nothing.
     */
    @OnClick({R.id.imageLicense,R.id.imagePermit,R.id.imageQuality,R.id.tv_version,R.id.image_check,R.id.tv_face_register,R.id.tv_logout,R.id.tv_charge_detail,R.id.tv_add_drug})
    public void viewOnclick(View view){
        switch (view.getId()){
            case R.id.imageLicense:
                startImgs(0);
                break;
            case R.id.imagePermit:
                startImgs(1);
                break;
            case R.id.imageQuality:
                startImgs(2);
                break;
            case R.id.image_check:
                startImgs(3);
                break;
            case R.id.tv_add_drug:
                // The popup is shown below ll_root with zero offsets, and cleanData is called on
                // it right after showing.
                addDrugPopupWindow.showAsDropDown(ll_root,0,0);
                addDrugPopupWindow.cleanData();
                break;
            case R.id.tv_charge_detail:
                startActivity(StoreChargeActivity.class);
                break;
            case R.id.tv_version:
                Log.i(tag,"更新");
                // tv_version is enabled only when getVersionInfo saw a newer server version. While
                // it is disabled, taps on it do not reach this case.
                updateApp();

                break;
            case R.id.tv_face_register:
                //跳转注册界面
                startActivity(RegActivity.class);
                break;
            case R.id.tv_logout:
                // The stored token is set to an empty string before the IM logout and before
                // LoginActivity opens. The IM logout runs asynchronously and only logs a failure,
                // so the switch to the login screen does not wait for it.
                TokenTools.setToken("",getContext());
                ImLogout();
                startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Calls okDiaLog on the static MainNewActivity.instance. Any exception, including a null
     * instance, is caught and logged, so a tap never crashes this screen.
     */
    public void updateApp(){
        try{
            MainNewActivity.instance.okDiaLog();
        }catch (Exception e){
            Log.i(tag,e.toString());
        }

    }

    /**
     * Passes both the tapped index and the whole URL list to ImagesViewActivity, so the viewer
     * receives all four images. Tapping the permit image, for example, sends position 1 with the
     * list.
     */
    public void startImgs(int position){
        Intent intent = new Intent();
        intent.setClass(getContext(),ImagesViewActivity.class);
        intent.putExtra("position",position);
        // The cast is valid because imgs is always assigned an ArrayList in this class.
        intent.putStringArrayListExtra("imageList",(ArrayList<String>)imgs);
        startActivity(intent);
    }

    /**
     * Logs the IM SDK error code and description on failure. Success does nothing here.
     */
    public void ImLogout(){
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                Log.d(tag, "logout failed. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * A fresh list replaces imgs on each call, so repeated resumes do not add duplicate entries. A
     * null bean leaves the previous views and list unchanged.
     */
    public void setInfo(StoreLoginBean bean){
        if(bean != null){
            imgs = new ArrayList<String>();

            tv_name.setText("门店名称："+bean.getData().getName());
            tv_address.setText("门店地址："+bean.getData().getAddress());
            Glide.with(getContext()).load(ApiConstants.picUrl + bean.getData().getImageLicense()).into(imageLicense);
            Glide.with(getContext()).load(ApiConstants.picUrl + bean.getData().getImagePermit()).into(imagePermit);
            Glide.with(getContext()).load(ApiConstants.picUrl + bean.getData().getImageQuality()).into(imageQuality);

            // The add order must match the positions used in viewOnclick: license 0, permit 1,
            // quality 2, checked 3.
            imgs.add(ApiConstants.picUrl + bean.getData().getImageLicense());
            imgs.add(ApiConstants.picUrl + bean.getData().getImagePermit());
            imgs.add(ApiConstants.picUrl + bean.getData().getImageQuality());
            imgs.add(ApiConstants.picUrl + checkedImgs);

        }
    }

    /**
     * Only exceptions thrown while building, encrypting or sending the request reach the catch
     * block. The response is handled later in the callback, outside this try.
     */
    public void getShopInfo(){
        try{
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "store/info",getContext());

            params = ParamUtil.encryptParams(params);
            x.http().get(params,new Callback.CommonCallback <String> () {

                @Override
                public void onSuccess(String result) {
                    Log.i(tag,"药店信息："+result);
                    StoreLoginBean data = JSON.parseObject(result,new TypeReference<StoreLoginBean>() {});
                    if (ApiConstants.tokenFailCode.equals(data.getCode())){ // 登录失效

                    }

                    // The views are updated only when the response result is true. Otherwise they
                    // keep what they last showed.
                    if (data.getResult()){
                        setInfo(data);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag,ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * Compares the server's versionCode with the installed one and sets the text and enabled state
     * of tv_version to match.
     */
    public void getVersionInfo(){
        try{
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.app_version_url,getContext());

            params = ParamUtil.encryptParams(params);
            x.http().get(params,new Callback.CommonCallback <String> () {

                @Override
                public void onSuccess(String result) {
                    Log.i(tag,"药店信息："+result);
                    JSONObject data = JSON.parseObject(result);
                    // The installed versionName and versionCode come from
                    // MainNewActivity.getVersion as a map, with versionCode read back as an
                    // Integer.
                    Map<String, Object> version_map = MainNewActivity.getVersion(getActivity());
                    String version_name = ""+version_map.get("versionName");
                    int version_code = (Integer)version_map.get("versionCode");
                    String info = "当前系统版本："+version_name;

                    int version_code_new = data.getInteger("versionCode");


                    // The download URL and SHA are saved into static ApiConstants fields whether
                    // or not an update exists, so later code reading them sees the latest server
                    // values.
                    ApiConstants.app_download_url = data.getString("url");
                    ApiConstants.SHA = data.getString("SHA");

                    // The update is offered only when the server code is strictly larger. With
                    // installed code 12, server 13 enables the view and shows the update text,
                    // while 12 or lower disables it and shows only the current version.
                    if (version_code_new > version_code){
                        info = "发现更新版本："+data.getString("versionName")+" ，"+info+" ，点击完成更新！";
                        tv_version.setEnabled(true);
                    }else {
                        tv_version.setEnabled(false);
                    }

                    tv_version.setText(info);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag,ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * Fetches the license state, then shows or hides the license rows and fields for the current
     * license mode and type code.
     */
    public void getLicenseInfo(){
        try{
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/info",getContext());

            params = ParamUtil.encryptParams(params);
            x.http().get(params,new Callback.CommonCallback <String> () {

                @Override
                public void onSuccess(String result) {
                    Log.i(tag,"授权信息："+result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))){
                        // When the response code equals ApiConstants.tokenFailCode, loginFun(0) is
                        // called and the result check below still runs.
                        loginFun(0);
                    }

                    if (data.getBoolean("result")){
                        JSONObject licenseData = data.getJSONObject("data");
                        boolean licenseModeObj = licenseData.getBoolean("licenseMode");
                        // With license mode off, the title and both license rows are hidden and
                        // the method returns before any text is set.
                        if (!licenseModeObj){//判断是否开启授权模式
                            ll_license_line1.setVisibility(View.GONE);
                            ll_license_line2.setVisibility(View.GONE);
                            ll_license_title.setVisibility(View.GONE);
                            return;
                        }
                        // Everything is made visible again before the type checks, because each
                        // resume runs this again. Without this reset, a field hidden by an earlier
                        // response would stay hidden after the mode or type changed.
                        ll_license_line1.setVisibility(View.VISIBLE);
                        ll_license_line2.setVisibility(View.VISIBLE);
                        ll_license_title.setVisibility(View.VISIBLE);


                        ll_license_line2.setVisibility(View.VISIBLE);
                        tv_charge_detail.setVisibility(View.VISIBLE);
                        tv_licenseDate.setVisibility(View.VISIBLE);
                        tv_licenseDate_label.setVisibility(View.VISIBLE);

                            tv_licenseType.setText(licenseData.getString("licenseType"));
                            tv_licenseStatus.setText(licenseData.getString("licenseStatus"));
                            tv_licenseDate.setText(licenseData.getString("start") + " ~ " + licenseData.getString("end"));

                            JSONObject lastReduce = licenseData.getJSONObject("lastReduce");
                            // If lastReduce or its periodEnd is missing or empty, tv_periodEnd
                            // keeps whatever text it had before.
                            if (lastReduce!= null){
                                String periodEnd = lastReduce.getString("periodEnd");
                                if(periodEnd != null && !StringUtility.isEmpty(periodEnd)){
                                    // Only the first ten characters of periodEnd are shown.
                                    tv_periodEnd.setText(lastReduce.getString("periodEnd").substring(0,10));
                                }
                            }
                            tv_unreduceVerifyAmount.setText(licenseData.getString("unreduceVerifyAmount"));


                            String licenseTypeCode = licenseData.getString("licenseTypeCode");
                            //类型为0或2时隐藏到期行和收费明细
                            if (licenseTypeCode.equals("0") || licenseTypeCode.equals("2")) {
                                // Type codes: "1" keeps every row visible, "0" hides line2 and the
                                // charge-detail link, and "2" hides those plus the date value and
                                // its label.
                                ll_license_line2.setVisibility(View.GONE);
                                tv_charge_detail.setVisibility(View.GONE);
                            }
                            //类型为2时隐藏授权时限字段
                            if (licenseTypeCode.equals("2")) {
                                tv_licenseDate.setVisibility(View.GONE);
                                tv_licenseDate_label.setVisibility(View.GONE);
                            }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag,ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }
}
