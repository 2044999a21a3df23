/*
 * Base for tablet fragments. onCreateView inflates the layout from getContentViewId, binds the
 * views and creates the loading dialog before it calls initView, so a subclass's initView can use
 * both. The rest are helpers: opening activities with or without a result, opening the login
 * screen, formatting dates, and uploading an ID card photo for recognition, which reports back
 * through the overridable setIdCardInfo. The helpers cast the host activity to BaseActivity or
 * MainNewActivity, so the fragment must sit in one of those.
 */
package card.com.hukei.drugstore.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.activity.BaseActivity;
import card.com.hukei.drugstore.activity.LoginActivity;
import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.utils.BaiduFileUtil;
import card.com.hukei.drugstore.utils.Base64Util;
import card.com.hukei.drugstore.utils.LodingDialog;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment基类（平板）
 *   1、布局 Layout
 *   2、处理通用逻辑，与 BaseActivity 对应
 */
public abstract class BasePadFragment extends Fragment {
    /**
     * Static log prefix shared by all subclasses.
     */
    public static String baseTag = "BasePadFragment:";
    /**
     * Null until onCreateView runs, so uploadIDCodeData must not be called before the view exists.
     */
    public LodingDialog lodingDialog = null;

    /**
     * 获取布局资源ID
     */
    public abstract int getContentViewId();

    /**
     * 初始化视图
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        View mRootView = inflater.inflate(getContentViewId(), container, false);
        // Binding happens before initView so injected views are ready there; onDestroyView undoes
        // it.
        ButterKnife.bind(this, mRootView);
        // The dialog is made per view creation, using the host activity as its context.
        lodingDialog = new LodingDialog(getActivity());
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so they are not kept after the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 在主界面中装载 Fragment
     */
    public void startToFragment(Context context, Fragment nextfragment, Bundle bundle, String title) {
        ((MainNewActivity) getActivity()).startToFragment(context, nextfragment, bundle, title);
    }

    /**
     * 启动未带参数的新Activity
     */
    public void startActivity(Class<?> cls) {
        // Delegates with a null bundle, which the overload below treats as having no extras.
        startActivity(cls, null);
    }

    /**
     * 启动带有参数的新Activity
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        // Extras are added only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 启动新Activity，结果回到本 Fragment 的 onActivityResult
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        // Uses the fragment's own startActivityForResult, so the reply reaches this fragment's
        // onActivityResult with the same request code.
        startActivityForResult(new Intent(getContext(), cls), requestCode);
    }

    /**
     * 跳转登陆
     */
    public void loginFun(int loginCode) {
        // loginCode is the request code the caller later matches in onActivityResult.
        startActivityForResult(LoginActivity.class, loginCode);
    }

    /**
     * 将日期转换为日期格式字符串
     */
    public String getShortDateFormat(Date day) {
        // A new formatter is made on every call, and a null date gives an empty string rather than
        // an exception.
        return day == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(day);
    }

    /**
     * 将日期转换为时间格式字符串
     */
    public String getLongDateFormat(Date day) throws Exception {
        // Same null handling as the short form, adding hours, minutes and seconds in 24-hour form.
        return day == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day);
    }

    /**
     * 根据身份证的号码算出当前身份证持有者的年龄
     */
    public static int getAgeByIDNumber(String idCard) {
        // Delegates to BaseActivity so activities and fragments share one calculation.
        return BaseActivity.getAgeByIDNumber(idCard);
    }

    /**
     * 上传识别身份证，识别成功后回调 setIdCardInfo
     */
    public void uploadIDCodeData(ImageItem item) {
        try {
            // The dialog shows first; onSuccess, onError and the catch below each dismiss it.
            lodingDialog.show();
            BaseActivity activity = (BaseActivity) getActivity();
            //保存本地
            String newPath = activity.savePrivateFile(item.path, "IC_CARD_IMG.PNG");
            // The whole file is read into memory and sent as a Base64 string in the form body.
            String imgStr = Base64Util.encode(BaiduFileUtil.readFileByBytes(newPath));
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.Baidu_Card_Url, getContext());
            // Only the front side of the card is requested.
            params.addQueryStringParameter("id_card_side", "front");
            params.addBodyParameter("image", imgStr);
            // The body goes as a URL-encoded form, which the image field is sent in.
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // The access token travels as a query parameter, fetched from the host activity at
            // call time.
            params.addQueryStringParameter("access_token", activity.getIdCardToken());
            // encryptParams returns the request that is actually sent, so the reference is
            // replaced.
            params = ParamUtil.encryptParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(baseTag, result);
                    JSONObject data = JSONObject.parseObject(result);
                    // Putting the constant first avoids a null error when image_status is missing;
                    // any status other than "normal" only shows a toast.
                    if ("normal".equals(data.getString("image_status"))) {
                        // Hands the full parsed response to the subclass hook, which does nothing
                        // by default.
                        setIdCardInfo(data);
                    } else {
                        ToastUtils.showShortToast("识别错误！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    Log.i(baseTag, ex.toString());
                    ToastUtils.showLongToast("身份证识别识别错误！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            // Catches failures raised before the request is sent, such as a file read error or a
            // failed cast.
            Log.i(baseTag, e.toString());
            lodingDialog.dismiss();
            ToastUtils.showLongToast("身份证识别识别错误！");
        }
    }

    /***
     * 身份证识别回调数据
     */
    public void setIdCardInfo(JSONObject jsonObject) {
    }
}
