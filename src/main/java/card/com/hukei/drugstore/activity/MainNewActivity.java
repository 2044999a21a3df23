/*
 * Runs the drugstore's main screen: a menu list whose entries swap fragments in one container,
 * header buttons that open other screens, and background network work. On each resume it checks
 * the stored token, refreshes user info, opens the message list once after a push launch, and
 * either re-shows download progress or asks the server for the latest version. A higher version
 * code opens a confirm window whose OK path starts a DownloadTask on the URL that the version
 * reply stored in ApiConstants, so getVersionInfo must succeed before updateVersion. Push
 * registration passes the push token to registerDevice, which saves the server's device ID.
 */
package card.com.hukei.drugstore.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.MainMenuAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.MenuBean;
import card.com.hukei.drugstore.bean.TestBean;
import card.com.hukei.drugstore.dialog.DialogPopupSureWindow;
import card.com.hukei.drugstore.dialog.ProgressPopupWindow;
import card.com.hukei.drugstore.fragments.HomeFragment;
import card.com.hukei.drugstore.fragments.InquiryFragment;
import card.com.hukei.drugstore.fragments.PrescriptionFragment;
import card.com.hukei.drugstore.fragments.RegulationsFragment;
import card.com.hukei.drugstore.fragments.ShopInfoFragment;
import card.com.hukei.drugstore.utils.Constants;
import card.com.hukei.drugstore.utils.DeviceIdTools;
import card.com.hukei.drugstore.utils.DownloadTask;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.TokenTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainNewActivity extends BaseActivity implements MainMenuAdapter.MenuOnClickListener, DialogPopupSureWindow.DialogListener {
    /**
     * Set in onCreate to the most recently created instance; updateVersion passes it to
     * DownloadTask, so it must be set before any update starts.
     */
    public static MainNewActivity instance;
    public static final String tag = MainNewActivity.class.getSimpleName();
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.title)
    TextView title;
    MainMenuAdapter adapter;
    HomeFragment homeFragment;
    PrescriptionFragment checkFragment;
    ShopInfoFragment shopInfoFragment;
    InquiryFragment inquiryFragment;
    RegulationsFragment regulationsFragment;
    DialogPopupSureWindow dialogPopupSureWindow;
    ProgressPopupWindow progressPopupWindow;
    /**
     * Kept across onResume calls so that a running download is detected and its progress window
     * shown again instead of starting another version check.
     */
    public DownloadTask downloadTask;
    @Bind(R.id.ll_root)
    LinearLayout ll_root;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; with its start value
     * of zero the first press only ever shows the hint.
     */
    private long exitTime = 0;// 定义一个变量，来标识是否退出


    @OnClick(R.id.tv_msg)
    public void msgClick() {
        startActivity(MessageListActivity.class);
    }

    @OnClick(R.id.img_scan)
    public void QRCodeOrderScan() {
        startActivity(QRcodeOrderScanActivity.class);
    }

    @OnClick(R.id.img_stat)
    public void statClick() {
        startActivity(OrdersPrepSureActivity.class);
    }

    @OnClick(R.id.tv_logout)
    public void logout() {
        // The token is blanked rather than removed; onResume treats an empty token the same as a
        // missing one.
        TokenTools.setToken("", this);
        startActivity(LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Built once here and reused by onResume, the version reply and updateVersion.
        dialogPopupSureWindow = new DialogPopupSureWindow(this);
        dialogPopupSureWindow.setDialogListener(this);
        progressPopupWindow = new ProgressPopupWindow(this);
        initList();
        // Each fragment is created once and reused; startToFragment relies on isAdded to choose
        // between adding and showing it.
        homeFragment = new HomeFragment();
        checkFragment = new PrescriptionFragment();
        shopInfoFragment = new ShopInfoFragment();
        inquiryFragment = new InquiryFragment();
        regulationsFragment = new RegulationsFragment();
        //装载第一个Fragment
        startToFragment(this, homeFragment, null, "药店首页");

        initImsdk();
        // Push registration failures are only logged, so the screen still opens.
        try {
            XGPushManagerRegister();
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从后台唤醒，主动获取一次用户信息
        String token = getToken();
        // An empty or null token sends the user to login; otherwise user info is refreshed from
        // the server.
        if (token == null || token.isEmpty()) {
            startActivity(LoginActivity.class);
        } else {
            getUserInfo();
        }
        // The flag is reset to "0" after opening the list, so a push-started launch opens the
        // message list only on the first resume.
        if ("1".equals(getShareParameters(Constants.APP_PUSH_START))) {
            startActivity(MessageListActivity.class);
            setShareParameters(Constants.APP_PUSH_START, "0");
        }
        // If a download is still running, its progress window is shown again and no version check
        // is made; otherwise each resume asks the server for the version.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            progressPopupWindow.showAsDropDown(ll_root, 0, 0);
        } else {
            // 获取版本数据
            getVersionInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the progress window is showing, back is consumed and ignored, so pressing back
        // does not leave the screen during a download.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (progressPopupWindow.isShowing()) {
                return true;
            } else {
                // Example: with exitTime 0 a first press at 10000 ms gives a gap over 2000, shows
                // the hint and stores 10000; a second press at 11500 gives 1500 and exits, while
                // one at 12500 only shows the hint again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    ToastUtils.showLongToast("再按一次退出应用！");// 提示用户
                    exitTime = System.currentTimeMillis();// 更新时间
                } else {
                    // StartActivity's stored instance is finished as well before the process ends
                    // with System.exit(0).
                    StartActivity.instance.finish();
                    finish();
                    System.exit(0); // 否则退出程序
                }
                return true;
            }
        }
        // Other keys and key-up events return false and are not consumed here.
        return false;

    }


    /**
     * Sets up the menu with a vertical LinearLayoutManager and this activity as click listener,
     * then fills it; recyclerView must already be bound.
     */
    public void initList() {
        adapter = new MainMenuAdapter(this);
        adapter.setMenuOnClickListener(this);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        initData();
    }

    /**
     * Builds the five menu entries; each code must match a case in menuClick, and only the first
     * starts with the selected icon name and the main theme colour.
     */
    public void initData() {
        List<MenuBean> list = new ArrayList<MenuBean>();
        list.add(new MenuBean("药店首页", "home", "menu_home_sel", R.color.theme_main_color));
        list.add(new MenuBean("处方记录", "check", "menu_check", R.color.theme_lable_color));
        list.add(new MenuBean("问诊记录", "inquiry", "menu_inquiry", R.color.theme_lable_color));
        list.add(new MenuBean("指南法规", "regulations", "menu_regulations", R.color.theme_lable_color));
        list.add(new MenuBean("门店信息", "shopinfo", "menu_shopinfo", R.color.theme_lable_color));
        adapter.setData(list);
    }

    @Override
    public void menuClick(MenuBean menuBean) {
        // A code with no matching case does nothing; the entry's name becomes the header text.
        switch (menuBean.getCode()) {
            case "home":
                startToFragment(this, homeFragment, null, menuBean.getName());
                break;
            case "check":
                startToFragment(this, checkFragment, null, menuBean.getName());
                break;
            case "inquiry":
                startToFragment(this, inquiryFragment, null, menuBean.getName());
                break;
            case "regulations":
                startToFragment(this, regulationsFragment, null, menuBean.getName());
                break;
            case "shopinfo":
                startToFragment(this, shopInfoFragment, null, menuBean.getName());
                break;
        }
    }

    @Override
    public void okDiaLog() {
        updateVersion();
    }

    /**
     * Runs when the update dialog is confirmed: it closes the dialog, shows the progress window,
     * and starts downloading ApiConstants.app_download_url only if no task exists or the last one
     * has finished.
     */
    public void updateVersion() {
        dialogPopupSureWindow.dismiss();
        progressPopupWindow.showAsDropDown(ll_root, 0, 0);
        // A task that is still pending or running is left alone, so repeated confirmations do not
        // start a second download; only the window is shown again.
        if (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            downloadTask = new DownloadTask(instance, progressPopupWindow);
            downloadTask.execute(ApiConstants.app_download_url);
            progressPopupWindow.setProgress(0);
        }
    }

    @Override
    public void cancelDiaLog() {
        dialogPopupSureWindow.dismiss();
    }

    /**
     * 将一个Fragment装载进Activity中
     *
     * @param context      上下文Context
     * @param nextfragment 需要装载的Fragment
     * @param bundle       携带的参数
     * @param t            标题
     */
    public void startToFragment(Context context, Fragment nextfragment, Bundle bundle, String t) {
        // The header text is set first; the bundle is only logged here and becomes the arguments
        // only when the fragment is first added.
        title.setText(t);
        Log.i("参数：", bundle == null ? "空" : bundle.toString());
        FragmentManager fragmentManager = getSupportFragmentManager();
        /*隐藏其他Fragment*/
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> listFragments = fragmentManager.getFragments();

        Log.i(tag, nextfragment.isAdded() + "");
        Log.i(tag, listFragments.size() + "");

        // Every fragment the manager holds is hidden in the same transaction, so only nextfragment
        // ends up visible.
        for (Fragment f : listFragments) {
            fragmentTransaction.hide(f);
        }
        // The first call adds the fragment to content_container and later calls only show it
        // again; both paths push the transaction onto the back stack under the activity's class
        // name.
        if (!nextfragment.isAdded()) {
            nextfragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content_container, nextfragment);
            /*将新开启的Fragment加入Fragment栈中*/
            fragmentTransaction.addToBackStack(context.getClass().getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.show(nextfragment);
            /*将新开启的Fragment加入Fragment栈中*/
            fragmentTransaction.addToBackStack(context.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    /*
    * 以json的形式提交list集合
    *
    * */
    public void postTestListBean() {
        // Posts two sample TestBean items as a JSON array in the "list" body part; the reply is
        // only logged and an error shows a toast.
        try {
            String url = "http://192.168.3.3:9000/wxapi/test/postList";
            RequestParams params = ParamUtil.generateRequestParams(url, this);
            List<TestBean> list = new ArrayList<TestBean>();
            TestBean data = new TestBean();
            data.setId("11111");
            data.setName("测试名称1");
            list.add(data);

            TestBean data2 = new TestBean();
            data2.setId("22222");
            data2.setName("测试名称1");
            list.add(data2);

            JSONArray jsonArray = new JSONArray();
            for (TestBean bean : list) {
                jsonArray.add(bean);
            }
            Log.i(tag + " test:", jsonArray.toString());
            // Parameters are added before encryptParams, whose returned object replaces params and
            // is the one posted.
            params.addBodyParameter("list", jsonArray.toString(), "application/json");
            params = ParamUtil.encryptParams(params);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag, ex.toString());
                    ToastUtils.showLongToast("提交失败！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            Log.i(baseTag, e.toString());
        }
    }

    /**
     * On success the returned push token and getPhoneSign's code go to registerDevice; a failure
     * is only logged.
     */
    public void XGPushManagerRegister() {
        try {
            // 注册推送，能够获取设备token
            XGPushManager.registerPush(this, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d(tag, "注册成功，设备token为：" + data);
                    String code = getPhoneSign();
                    registerDevice(code, data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });

        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    public void registerDevice(String code, String token) {
        try {
            // The app version sent is the versionName entry of getVersion's map turned into a
            // string; the OS release fills name, systype and sysversion.
            Map<String, Object> version_map = getVersion(this);
            String version_name = version_map.get("versionName") + "";
            String url = ApiConstants.hostUrl + "auth/registerDevice";
            RequestParams params = ParamUtil.generateRequestParamsNotoken(url, this);
            params.addQueryStringParameter("code", code);
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("type", "Android");
            params.addQueryStringParameter("name", Build.VERSION.RELEASE);
            params.addQueryStringParameter("model", Build.MODEL);
            params.addQueryStringParameter("systype", Build.VERSION.RELEASE);
            params.addQueryStringParameter("sysversion", Build.VERSION.RELEASE);
            params.addQueryStringParameter("appversion", version_name);
            // Encryption must come after every parameter is added; the returned params object is
            // the one sent.
            params = ParamUtil.encryptParams(params);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, "推送注册结果：" + result);
                    JSONObject data = JSON.parseObject(result);
                    // Only a reply whose result is true has its data string saved as the device
                    // ID; other replies are just logged.
                    if (data.getBoolean("result")) {
                        String app_deviceId = data.getString("data");
                        // 将服务端返回的设备ID保存到本地
                        DeviceIdTools.setDeviceId(app_deviceId, MainNewActivity.this);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(baseTag, ex.toString());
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
     * Fetches the latest version from the server and compares its versionCode with the installed
     * one; the update dialog appears only when the server's is higher.
     */
    public void getVersionInfo() {
        try {
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.app_version_url, this);
            params = ParamUtil.encryptParams(params);


            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, "药店信息：" + result);
                    JSONObject data = JSON.parseObject(result);
                    Map<String, Object> version_map = getVersion(MainNewActivity.this);
                    String version_name = version_map.get("versionName") + "";
                    int version_code = (Integer) version_map.get("versionCode");
                    String info = "发现新版本：" + data.getString("versionName") + "，当前版本：" + version_name;
                    int version_code_new = data.getInteger("versionCode");
                    Boolean mustUpdate = data.getBoolean("mustUpdate");
                    // 保存服务端返回的下载地址和SHA
                    ApiConstants.app_download_url = data.getString("url");
                    ApiConstants.SHA = data.getString("SHA");
                    // Example: a server versionCode of 12 against an installed 11 shows the
                    // dialog; 11 or lower shows nothing.
                    if (version_code_new > version_code) {
                        dialogPopupSureWindow.setInfo("版本更新", info);
                        dialogPopupSureWindow.setOkText("更新");
                        dialogPopupSureWindow.setCancelText("取消");
                        // For a required update the cancel button is hidden, so the dialog can
                        // only be confirmed.
                        if (mustUpdate) {
                            dialogPopupSureWindow.setCancelVisable(false);
                        }
                        dialogPopupSureWindow.showAsDropDown(ll_root, 0, 0);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(tag, ex.toString());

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
