package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改登录密码
 */
public class UpDatePwdActivity extends BaseActivity {
    public static final String tag = "UpDatePwdActivity:";
    EditText edt_old_pwd, edt_new_pwd, edt_sure_pwd;

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_sure_pwd = (EditText) findViewById(R.id.edt_sure_pwd);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    public void updatePwd() {
        String oldPwd = edt_old_pwd.getText().toString().trim();
        String newPwd = edt_new_pwd.getText().toString().trim();
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            ToastUtils.showShortToast("原密码和新密码不能为空！");
            return;
        }
        if (!newPwd.equals(edt_sure_pwd.getText().toString().trim())) {
            ToastUtils.showShortToast("两次输入的新密码不一致！");
            return;
        }
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "auth/updatePassword", this);
            params.addQueryStringParameter("oldPassword", oldPwd);
            params.addQueryStringParameter("newPassword", newPwd);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {});
                    if (ApiConstants.tokenFailCode.equals(data.getCode())) {
                        loginFun(0);
                    }
                    ToastUtils.showLongToast(data.getMessage());
                    if (data.getResult()) {
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    Log.i(tag, ex.toString());
                    ToastUtils.showLongToast("修改密码失败！");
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
