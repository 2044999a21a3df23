/*
 * Signs an employee in with account and password through two chained requests. login checks the
 * trimmed fields, then calls auth/loginAccount with the account, password and device id; a true
 * result stores the reply's data as the token and then calls getLoginInfo. getLoginInfo fetches
 * store/employee, saves the returned user, passes that user's id to IMLogin and closes the screen.
 * Failures of the first request appear as toasts, while failures of the second are only logged.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.bean.UserBean;
import card.com.hukei.drugstore.utils.DeviceIdTools;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.TokenTools;
import card.com.hukei.drugstore.utils.UserTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.imsdk.TIMManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    public static final String tag="LoginActivity:";

    @Bind(R.id.edt_phone)
    EditText edt_phone;
    @Bind(R.id.edt_pwd)
    EditText edt_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_login)
    public void login(View view){
        try{
            // Both inputs are trimmed, so a value made only of spaces counts as empty and is
            // rejected before any request is sent.
            String name=edt_phone.getText().toString().trim();
            String pwd=edt_pwd.getText().toString().trim();
            if(name.isEmpty()||pwd.isEmpty()){
                ToastUtils.showShortToast("账号和密码不能为空！");
                return;
            }

            lodingDialog.show();

            RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"auth/loginAccount",LoginActivity.this);
            params.addQueryStringParameter("account",name);
            params.addQueryStringParameter("password",pwd);
            // The device id is sent with the credentials; encryption is applied only after all
            // three parameters are in place.
            params.addQueryStringParameter("deviceId",DeviceIdTools.getDeviceId(this));
            params= ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    // the response carries the login token, so it is not logged
                    Log.i(tag,"login response received");
                    CommonBean data= JSON.parseObject(result,new TypeReference<CommonBean>(){});
                    // Only a true result stores the token and starts the employee lookup;
                    // otherwise the server's message is shown and the user stays on this screen.
                    if(data.getResult()){
                        TokenTools.setToken(data.getData(),mContext);
                        getLoginInfo();
                    }else{
                        ToastUtils.showLongToast(data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    ToastUtils.showLongToast("登录失败！");
                }

                // Cancellation and completion need no handling, because the dialog is already
                // dismissed in onSuccess and onError.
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
     * Called only from login's success path, after the token has been stored. The loading dialog
     * is already gone by then, so this second request runs without one.
     */
    public void getLoginInfo(){
        try{
            RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"store/employee",LoginActivity.this);
            params= ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(baseTag,"登录账号信息："+result);
                    UserBean data= JSON.parseObject(result,new TypeReference<UserBean>(){});
                    // A token-failure code calls loginFun(0), and the result flag is checked
                    // afterwards regardless.
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        // The user is saved first and then read back through UserTools to get the
                        // id for IMLogin. finish() runs only when result is true, so a failed
                        // lookup leaves the screen open with no message.
                        UserTools.setUser(data.getData(),mContext);
                        IMLogin(UserTools.getUser(mContext).getId());//获取账号信息后登录IM
                        String user=TIMManager.getInstance().getLoginUser();
                        if(user!=null&&!user.isEmpty()){
                        }
                        finish();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(baseTag,ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }catch (Exception e){
            Log.i(baseTag,e.toString());
        }
    }
}
