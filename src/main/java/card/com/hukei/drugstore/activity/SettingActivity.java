/*
 * Shows the merchant's profile on a settings screen and offers back, logout and password-change
 * actions. When the view is set up, getAuthInfo fetches the profile over HTTP and, on success,
 * copies seven values into the bound TextViews. onResume opens LoginActivity whenever no saved
 * user exists. The click handlers are attached by the matching ViewBinder from the @Bind and
 * @OnClick annotations.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.AuthInfoBean;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.UserTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends BaseActivity {
    public static final String tag = "SettingActivity:";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.leader)
    TextView leader;
    @Bind(R.id.idNo)
    TextView idNo;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.addr)
    TextView addr;
    @Bind(R.id.registrationStatus)
    TextView registrationStatus;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }
    @Override
    protected void onResume() {
        // With no saved user the login screen is opened, but this activity is not finished and
        // super.onResume still runs.
        User user = getSavedUser();
        if (user==null){
            startActivity(LoginActivity.class);
        }
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getAuthInfo();
    }



    @OnClick(R.id.img_back)
    public void back(){
        finish();
    }
    /**
     * 登出
     */
    @OnClick(R.id.btn_login)
    public void login(View view){
        UserTools.loginOut(this);
        startActivity(LoginActivity.class);
    }

    @OnClick(R.id.update_pwd)
    public void updatepwd(){
        startActivity(UpDatePwdActivity.class);
    }


    /**
     * 商户资料
     */

    public void getAuthInfo(){
        try {

            // The loading dialog is shown before the request and dismissed in onSuccess and
            // onError, so each of those paths must keep its dismiss call.
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "auth/getAuthInfo", SettingActivity.this);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag,result);
                    // A code equal to tokenFailCode triggers loginFun(0), but the result flag is
                    // still checked afterwards, so the fields are filled only when getResult() is
                    // true.
                    AuthInfoBean data = JSON.parseObject(result, new TypeReference<AuthInfoBean>() {});
                    if (ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        name.setText(data.getData().getName());
                        leader. setText(data.getData().getLeader());
                        idNo. setText(data.getData().getIdNo());
                        phone. setText(data.getData().getPhone());
                        mobile. setText(data.getData().getMobile());
                        addr. setText(data.getData().getAddr());
                        registrationStatus. setText(data.getData().getRegistrationStatus());
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    // A failure only shows a long toast; the TextViews keep whatever they held
                    // before.
                    ToastUtils.showLongToast("获取商户信息失败！");
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }catch (Exception e){
            // Only exceptions thrown while building or submitting the request reach here; the
            // callbacks run later, outside this try.
            Log.i(tag,e.toString());
        }
    }

}
