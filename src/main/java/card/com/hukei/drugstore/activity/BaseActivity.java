/*
 * Serves as a shared base for the app's screens: a subclass supplies a layout id and initView, and
 * onCreate builds the context, loading dialog, status bar, layout and view bindings in that order
 * before calling initView. Other methods handle storage: key/value settings in one private
 * SharedPreferences file, user and token through UserTools and TokenTools, and image copies in app
 * or public storage. Network calls go through xUtils with parameters built and encrypted by
 * ParamUtil. initImsdk and IMLogin set up instant messaging and register this activity as status
 * and message listener, so onNewMessages turns JSON text messages into opening or closing
 * video-call screens. uploadIDCodeData sends an ID-card photo for recognition and hands a usable
 * result to the setIdCardInfo hook, which subclasses override; static helpers compute ages,
 * version data and an installer SHA-1.
 */
package card.com.hukei.drugstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import card.com.hukei.drugstore.activity.video.TRTCMainActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.bean.UserBean;
import card.com.hukei.drugstore.utils.BaiduFileUtil;
import card.com.hukei.drugstore.utils.Base64Util;
import card.com.hukei.drugstore.utils.Constants;
import card.com.hukei.drugstore.utils.LodingDialog;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.TokenTools;
import card.com.hukei.drugstore.utils.UserTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.session.SessionWrapper;
import com.tls.tls_sigature.tls_sigature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity基类
 *   1、布局 Layout
 *   2、处理通用逻辑
 */
public abstract class BaseActivity extends AppCompatActivity implements TIMUserStatusListener, TIMMessageListener {
    /****************逻辑控制变量字段*****************/
    public static String baseTag = "BaseActivity:";

    /****************生成对象字段*****************/
    public Context mContext = null;    // Context 对象
    /**
     * Created in onCreate, so it is null until then; uploadIDCodeData shows it and dismisses it on
     * success, on error or when a step throws.
     */
    public LodingDialog lodingDialog = null;



    /**
     * 获取布局资源ID
     */
    public abstract int getContentViewId();


    /**
     * The order matters: setContentView must run before ButterKnife.bind so the annotated views
     * exist, and initView runs last so subclasses see bound views. Any exception in these steps,
     * including one thrown by a subclass's initView, is only logged, so the screen can stay half
     * set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         try{
             super.onCreate(savedInstanceState);
             mContext = this;
             lodingDialog = new LodingDialog(mContext);
             setBar();
             setContentView(getContentViewId());
             ButterKnife.bind(this);
             initView(savedInstanceState);
         }catch (Exception e){
             Log.i(baseTag,e.toString());
         }
    }

    /**
     * 初始化视图
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references that ButterKnife.bind attached in onCreate.
        ButterKnife.unbind(this);
    }

    /**
     * The light-status-bar flag exists only from API 23 (M), hence the version check; OR-ing it
     * into the current flags keeps any flags already set. It runs before setContentView, on the
     * window's decor view.
     */
    public void setBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 获取UUID
     */
    public String getId(){
        // A random UUID has 36 characters, four of them hyphens, so the result is 32 hex
        // characters.
        String uid = UUID.randomUUID().toString().replace("-", "");
        return uid;
    }

    /**
     * 启动未带参数的新Activity
     */
    public void startActivity(Class<?> cls){
        // Passes a null bundle, which the two-argument overload skips, so the new screen gets no
        // extras.
        this.startActivity(cls,null);
    }

    /**
     * 启动未带参数的新Activity
     */
    public void startActivityForResult(Class<?> cls,int requestCode){
        // Same as above: no extras, but the result comes back with requestCode.
        this.startActivityForResult(cls,null,requestCode);
    }

    /**
     * 启动带有参数的新Activity
     */
    public void startActivityForResult(Class<?> cls,Bundle bundle,int requestCode){
        // An explicit intent aimed at cls; extras are copied only when a bundle is given.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Resolves to the framework's Intent-based startActivityForResult, not this class's
        // Class-based overload.
        startActivityForResult(intent,requestCode);
    }

    /**
     * 启动带有参数的新Activity
     */
    public void startActivity(Class<?> cls,Bundle bundle){
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置共享参数
     */
    public void setShareParameters(String key, String val) {
        // Every share-parameter method uses the same private file "healthy_share_pad", so values
        // written here are what getShareParameters, getIdCardToken and setIdCardToken read and
        // write. commit() writes synchronously, and its success flag is ignored.
        SharedPreferences.Editor editor = getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        editor.putString(key,val);
        editor.commit();
    }

    /**
     * 设置共享参数
     */
    public void setShareParameters(Map<String,String> parameters) {
        SharedPreferences.Editor editor = getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        // All entries go into one editor and one commit. An empty map commits with nothing
        // changed; a null map throws here.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            editor.putString(entry.getKey(),entry.getValue());
        }
        editor.commit();
    }

    /**
     * 获取共享参数
     */
    public String getShareParameters(String key) {
        SharedPreferences sharedPadPreferences = getSharedPreferences("healthy_share_pad", MODE_PRIVATE);
        // A missing key gives an empty string, never null, so callers test with isEmpty rather
        // than a null check.
        return sharedPadPreferences.getString(key, "");
    }

    /**
     * 保存用户信息
     */
    public void setUser(final User user){
        try{
            // Storage is up to UserTools. An exception is only logged, so a failed save is silent
            // to the caller.
            UserTools.setUser(user,this);
        }catch (Exception e){
            Log.i("error:",e.toString());
        }
    }

    /**
     * 获取用户信息
     */
    public User getSavedUser() {
        try{
            // Returns null when UserTools throws, so callers must handle null as well as whatever
            // UserTools returns when nothing is saved.
            return UserTools.getUser(this);
        }catch (Exception e){
            Log.i("error:",e.toString());
            return null;
        }
    }

    /**
     * 获取共享Token
     */
    public String getToken() {
        try{
            // Gives null if TokenTools throws.
            return TokenTools.getToken(this);
        }catch (Exception e){
            Log.i("error:",e.toString());
            return null;
        }
    }

    public void setToken(String token) {
        try{
            TokenTools.setToken(token,this);
        }catch (Exception e){
            Log.i("error:",e.toString());
        }
    }
    /***
     * 获取身份证识别访问token
     */
    public String getIdCardToken() {
        try{
            // A token never saved comes back as "" from getShareParameters. Null appears only if
            // reading the preferences throws.
            return  getShareParameters("id_card_access_token");
        }catch (Exception e){
            Log.i("error:",e.toString());
            return null;
        }
    }

    /***
     * 保存身份证识别访问token
     */
    public void setIdCardToken(String token) {
        try{
            // Goes through the map overload with a single entry, writing to the same file and key
            // that getIdCardToken reads.
            Map<String,String> map = new HashMap<>();
            map.put("id_card_access_token", token);
            setShareParameters(map);
        }catch (Exception e){
            Log.i("error:",e.toString());
        }
    }

    /**
     * 跳转登陆
     */
    public void loginFun(int loginCode) {
        // The login screen's result returns to this activity's onActivityResult with loginCode;
        // getUserInfo uses 0 when the server reports a token failure.
        BaseActivity.this.startActivityForResult(LoginActivity.class,loginCode);
    }

    /**
     * Looks for Constants.codeName in the "MerchantPDA" app-specific external folder without
     * creating anything. It returns null both when the file is absent and when the lookup throws.
     */
    public File getCodePicFile(){
        try{
            File appDir=this.getExternalFilesDir("MerchantPDA");
            File codefile = new File(appDir,Constants.codeName);
            if (!codefile.exists()){
                return null;
            }
            return codefile;
        }catch (Exception e){
            Log.i(baseTag,e.toString());
            return null;
        }
    }

    /**
     * 文件保存
     */
    public void  savePrivateFile(String filename, Bitmap bitmap){
        // Writes only when external storage is mounted; otherwise it silently does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try{
                // getExternalFilesDir points at storage private to the app, under "HealthyPDA".
                // mkdir creates just that one folder level.
                File appDir=this.getExternalFilesDir("HealthyPDA");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }

                File dest = new File(appDir, filename);
                FileOutputStream out = new FileOutputStream(dest);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }catch (Exception e){
                Log.i("error:","文件保存失败:"+e.toString());
            }
        }
    }

    /**
     * 文件保存
     */
    public String savePrivateFile(String fileOld,String newFileName){
        // The result stays "" when storage is not mounted or any step throws, so an empty string
        // means the copy failed. uploadIDCodeData relies on this path.
        String newPath="";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try{
                File appDir = getExternalFilesDir("HealthyPDA");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }

                /**读取 原文件*/
                FileInputStream oldPath=new FileInputStream(fileOld);
                File newFile = new File(appDir, newFileName);
                FileOutputStream out = new FileOutputStream(newFile);
                int byteRead;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of file. Writing only
                // byteRead bytes keeps the last chunk from being padded: a 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                while ((byteRead = oldPath.read(buffer)) != -1) {
                    out.write(buffer,0,byteRead);
                }
                oldPath.close();
                out.flush();
                out.close();
                Log.i(baseTag,newFile.getPath());
                // newPath is set only after both streams close, so a copy that throws midway still
                // returns "", even if part of the file was written.
                newPath=newFile.getPath();
            }catch (Exception e){
                Log.i("error:","文件保存失败:"+e.toString());
            }
        }
        return  newPath;
    }

    /**
     * 文件保存
     */
    public void  savePublicFile(String filename, Bitmap bitmap){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try{
                // Uses the shared storage root plus a folder named after the package, so the file
                // sits outside the app-specific folders the other save methods use.
                File sd = Environment.getExternalStorageDirectory();
                File dis = new File(sd+File.separator+this.getPackageName());
                if (!dis.exists()) {
                    dis.mkdir();
                }
                File dest = new File(dis, filename);
                Log.i("文件保存路径:",dest.toString());
                FileOutputStream out = new FileOutputStream(dest);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }catch (Exception e){
                Log.i("error:","文件保存失败:"+e.toString());
            }
        }
    }

    /**
     * 获取操作员信息
     */
    public void getUserInfo(){
        try{
            // Builds a GET request for hostUrl + "store/employee" and passes it through
            // ParamUtil's encryption. The reply arrives later on the callback, not as a return
            // value.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl+ "store/employee",this);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(BaseActivity.baseTag,"登录账号信息："+result);
                    UserBean data  = JSON.parseObject(result, new TypeReference<UserBean>() {});
                    // A token-failure code opens login with request code 0. There is no return
                    // after it, so the result flag below is still checked.
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        // The user is saved and then read back through UserTools to get the id for
                        // IMLogin, so the IM login depends on that save and read succeeding.
                        UserTools.setUser(data.getData(),mContext);
                        IMLogin(UserTools.getUser(mContext).getId());
                        String imLoginId = TIMManager.getInstance().getLoginUser();
                        if (imLoginId == null || imLoginId.isEmpty()) {
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network errors are only logged; nothing is retried and the caller is not
                    // told.
                    Log.i(BaseActivity.baseTag,ex.toString());
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
        }catch (Exception e){
            Log.i(BaseActivity.baseTag,e.toString());
        }
    }

    /***
     * 腾讯 IM 即时通信 IMSDK
     */
    public void initImsdk(){
        try{
            // 只在主进程初始化sdk，子进程需要根据业务情况选择性拉起需要业务进程初始化sdk
            if (SessionWrapper.isMainProcess(getApplicationContext())){
                // 初始化 SDK 基本配置
                TIMSdkConfig config = new TIMSdkConfig(ApiConstants.sdkAppId)
                        .enableLogPrint(true)
                        .setLogLevel(3)
                        .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");

                // 初始化 SDK
                TIMManager.getInstance().init(getApplicationContext(), config);

                // 基本用户配置
                TIMUserConfig userConfig = new TIMUserConfig()
                        // 设置用户状态变更事件监听器
                        .setUserStatusListener(new TIMUserStatusListener() {
                            @Override
                            public void onForceOffline() {
                                //被其他终端踢下线
                                Log.i(BaseActivity.baseTag, "onForceOffline");
                            }

                            @Override
                            public void onUserSigExpired() {
                                Log.i(BaseActivity.baseTag, "onUserSigExpired");
                            }
                        })
                        // 设置连接状态事件监听器
                        .setConnectionListener(new TIMConnListener() {
                            @Override
                            public void onConnected() {
                                Log.i(BaseActivity.baseTag, "onConnected");
                            }

                            @Override
                            public void onDisconnected(int code, String desc) {
                                Log.i(BaseActivity.baseTag, "onDisconnected");
                            }

                            @Override
                            public void onWifiNeedAuth(String name) {
                                Log.i(BaseActivity.baseTag, "onWifiNeedAuth");
                            }
                        })
                        // 设置群组事件监听器
                        .setGroupEventListener(new TIMGroupEventListener() {
                            @Override
                            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                                Log.i(BaseActivity.baseTag, "onGroupTipsEvent, type: " + elem.getTipsType());
                            }
                        })
                        //设置会话刷新监听器
                        .setRefreshListener(new TIMRefreshListener() {
                            @Override
                            public void onRefresh() {
                                Log.i(BaseActivity.baseTag, "onRefresh");
                            }

                            @Override
                            public void onRefreshConversation(List<TIMConversation> conversations) {
                                Log.i(BaseActivity.baseTag, "onRefreshConversation, conversation size: " + conversations.size());
                            }
                        });

                //开启消息已读回执
                userConfig = new TIMUserConfigMsgExt(userConfig).enableReadReceipt(true);
                // 将用户配置与通讯管理器进行绑定
                TIMManager.getInstance().setUserConfig(userConfig);
                // Runs after setUserConfig and sets this activity as status listener on that same
                // config object, replacing the anonymous listener set above with this class's
                // onForceOffline and onUserSigExpired.
                userConfig.setUserStatusListener(this);
                // Registers this activity for incoming messages, which are then delivered to
                // onNewMessages.
                TIMManager.getInstance().addMessageListener(this);
            }
        }catch (Exception e){
            Log.i(BaseActivity.baseTag,e.toString());
        }
    }

    /**
     * 登录即时通信
     */
    public void IMLogin(final String userId){
        try{
            tls_sigature.GenTLSSignatureResult genTLSSignatureResult;
            // The signature is made on the device from the app id, the user id and a key constant
            // in ApiConstants. Its urlSig field serves as the user signature for login.
            genTLSSignatureResult = tls_sigature.genSig(ApiConstants.sdkAppId,userId, ApiConstants.sdkAppIdPrivateKey);
            String userSig=genTLSSignatureResult.urlSig;
            // Login is asynchronous and its outcome is only logged, so callers such as getUserInfo
            // never learn whether it worked.
            TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.i(BaseActivity.baseTag,"im 登录失败: "+code+" errmsg: "+desc);
                }

                @Override
                public void onSuccess() {
                    Log.i(BaseActivity.baseTag, "im 登录成功");
                }
            });
        }catch (Exception e){
            Log.i(BaseActivity.baseTag,e.toString());
        }
    }

    /***
     * IMLogout
     */
    public void ImLogout(){
        // Asynchronous; only a failure is logged and success does nothing.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d(baseTag, "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void sendImMesg(String txtMsg,String userId){
        try{
            // Opens the one-to-one conversation with userId; the message sent holds a single text
            // element.
            TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);
            //构造一条消息 文本消息单聊部分
            TIMMessage msg = new TIMMessage();

            TIMTextElem elem = new TIMTextElem();
            elem.setText(txtMsg);
            //将元素添加到消息
            if(msg.addElement(elem) != 0) {
                Log.d(baseTag, "添加消息元素失败");
                return;
            }
            //发送消息
            timConversation.sendMessage(msg,  new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    Log.d(BaseActivity.baseTag, "发送消息失败: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(BaseActivity.baseTag, "发送消息成功");
                }
            });
        }catch (Exception e){
            Log.i(BaseActivity.baseTag,e.toString());
        }
    }

    /**
     * Called when the IM status listener reports a forced logout; it only logs and does not log in
     * again.
     */
    @Override
    public void onForceOffline() {
        Log.i(baseTag,"你的账号在其他设备上登录，你已经被强制下线");
    }

    @Override
    public void onUserSigExpired() {
        // Only logs; no new signature is made and no re-login is attempted.
        Log.i(baseTag,"你的账号在其他设备上登录，你已经被强制下线");
    }

    /**
     * Walks every element of every incoming message, but acts only on text elements whose text
     * parses as JSON. The "msg" field picks one of three call signals. It returns false on every
     * path, including after an exception.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        try{
            for (TIMMessage msg:list){
                for (int i = 0; i<msg.getElementCount(); i++){
                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();
                    Log.d(baseTag, "elem type: " + elemType.name());
                    if (elemType == TIMElemType.Text){
                        //处理文本消息
                        Log.i(baseTag,msg.getSender());
                        TIMTextElem e = (TIMTextElem) elem;
                        Log.i(baseTag,"收到消息："+e.getText());
                        // Text that is not valid JSON throws here. The outer catch then logs it
                        // and skips every remaining element and message in the batch.
                        JSONObject jo=JSON.parseObject(e.getText());
                        if(jo!=null){
                            if(jo.getString("msg").equals("call_video_accept")){
                                // Accept signal: closes the calling screen through its static
                                // instance, then opens the video screen. For a text such as
                                // {"msg":"call_video_accept","room_id":"1234",...}, the bundle
                                // gets room_id as the int 1234, the sender as call_user_id, and
                                // cardPractising and recipelId copied as strings.
                                StartCallActivity.instance.finish();

                                // room_id arrives as a string and is turned into an int. A
                                // non-numeric value throws NumberFormatException, which the outer
                                // catch handles, so no video screen opens.
                                int room_id=new Integer(jo.getString("room_id"));
                                Bundle b = new Bundle();
                                b.putInt("room_id",room_id);
                                b.putString("cardPractising",jo.getString("cardPractising"));
                                b.putString("call_user_id",msg.getSender());
                                b.putString("recipelId",jo.getString("recipelId"));
                                BaseActivity.this.startActivity(TRTCMainActivity.class,b);
                            }else if(jo.getString("msg").equals("call_video_cancel")){
                                try{
                                    // Cancel signal: each screen is closed in its own try, so if
                                    // one of them is not open the other is still closed and the
                                    // toast still shows.
                                    TRTCMainActivity.instance.finish();
                                }catch (Exception e2){
                                    Log.i(baseTag,e2.toString());
                                }
                                try{
                                    StartCallActivity.instance.finish();
                                }catch (Exception e2){
                                    Log.i(baseTag,e2.toString());
                                }
                                ToastUtils.showShortToast("对方已挂断！");
                            }else if(jo.getString("msg").equals("call_video_refuse")){
                                try{
                                    // Refuse signal: only the calling screen is closed before the
                                    // busy toast.
                                    StartCallActivity.instance.finish();
                                }catch (Exception e2){
                                    Log.i(baseTag,e2.toString());
                                }
                                ToastUtils.showShortToast("对方占线，请稍后再试！");
                            }
                        }
                    }
                }
            }
            return false;
        }catch (Exception e){
            Log.i(baseTag,e.toString());
            return false;
        }
    }

    /**
     * 将日期转换为时间格式字符串
     */
    public String getLongDateFormat(Date day) throws Exception {
        // A null date gives ""; otherwise a 24-hour pattern is used, such as "yyyy-MM-dd HH:mm:ss"
        // rendered as 19 characters.
        String date="";
        if(day!=null){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = df.format(day);
        }
        return date;
    }

    /**
     * 根据身份证的号码算出当前身份证持有者的年龄
     **/
    public static int getAgeByIDNumber(String idCard) {
        String currentTimeStr = "";
        int iAge = 0;
        // A 15-character number holds a six-digit birth date (yyMMdd) at positions 6–11, which
        // gets a "19" prefix. An 18-character number holds the full yyyyMMdd at positions 6–13.
        // Any other length gives 0, and a null idCard throws.
        if (idCard.length() == 15) {
            currentTimeStr = "19" + idCard.substring(6, 12);
        } else if (idCard.length() == 18) {
            currentTimeStr = idCard.substring(6, 14);
        } else {
            return iAge;
        }
        // SimpleDateFormat is lenient by default, so an impossible date such as month 13 rolls
        // over into a real date instead of failing. Only text that cannot be parsed at all gives
        // 0.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Date birthDay = df.parse(currentTimeStr);
            iAge = getAgeByDate(birthDay);
        } catch (ParseException e) {
            iAge = 0;
        }
        return iAge;
    }

    /***
     * 根据时间获取年龄
     */
    public static int getAgeByDateString(String birthDate) {
        // Unlike getAgeByIDNumber, a parse failure gives -1, which sets it apart from a real age
        // of 0; the input must look like "2000-06-30".
        int iAge = -1;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date birthDay = df.parse(birthDate);
            iAge = getAgeByDate(birthDay);
        } catch (ParseException e) {
            iAge = -1;
        }
        return iAge;
    }

    /***
     * 根据时间获取年龄
     */
    public static int getAgeByDate(Date birthDay) {
        int iAge = 0;
        Calendar cal = Calendar.getInstance();
        // A birth date later than now gives 0 rather than a negative age; a null birthDay throws
        // here.
        if (cal.getTimeInMillis() - birthDay.getTime() < 0) {
            return iAge;
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the difference in years, then subtracts one if this year's birthday has not
        // yet come. For example, with a birth date on month 5 day 20 thirty years ago, on month 5
        // day 19 the same month leads to the day test, 19 < 20, so the age is 29.
        iAge = yearNow - yearBirth;   //计算整岁数
        // Calendar.MONTH counts from zero for both dates, so comparing them directly is
        // consistent. Being in the birth month on or after the birth day, or in a later month,
        // keeps the full year count.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) iAge--;//当前日期在生日之前，年龄减一
            } else {
                iAge--;//当前月份在生日之前，年龄减一
            }
        }
        return iAge;
    }

    /**
     * 上传识别身份证
     */
    public void uploadIDCodeData(ImageItem item) {
        // The picked image is first copied to "IC_CARD_IMG.PNG" in the app folder, replacing any
        // earlier copy. Those bytes are then read and Base64-encoded for the request, so the
        // upload always sends the copy, not the original file.
        try {
            lodingDialog.show();
            //保存本地
            String newPath=savePrivateFile(item.path,"IC_CARD_IMG.PNG");
            Log.i(baseTag,newPath);
            byte[] imgData = BaiduFileUtil.readFileByBytes(newPath);
            Log.i(baseTag,imgData.length+"Bit");
            String imgStr = Base64Util.encode(imgData);
            /**
             * 发送识别
             */
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.Baidu_Card_Url, this);
            // The card side and access token travel in the query string, and the Base64 image goes
            // in a form-encoded body. The token is whatever setIdCardToken last stored, or "" if
            // none was stored.
            params.addQueryStringParameter("id_card_side", "front");
            params.addBodyParameter("image", imgStr);
            params.addHeader("Content-Type","application/x-www-form-urlencoded");
            params.addQueryStringParameter("access_token", getIdCardToken());
            params = ParamUtil.encryptParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(baseTag,result);
                    JSONObject data  = JSONObject.parseObject(result);
                    // Writing the literal first avoids a NullPointerException when image_status is
                    // missing. Any status other than "normal" gives a toast, and setIdCardInfo is
                    // not called.
                    if("normal".equals(data.getString("image_status"))){
                        setIdCardInfo(data);
                    }else{
                        ToastUtils.showShortToast("识别错误！");
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    Log.i(baseTag,ex.toString());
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
            // Covers failures before the request is sent, such as reading the image or building
            // the parameters; the dialog is closed and the same toast is shown as for a network
            // error.
            Log.i(baseTag,e.toString());
            lodingDialog.dismiss();
            ToastUtils.showLongToast("身份证识别识别错误！");
        }
    }

    /***
     * 回调数据
     */
    public void setIdCardInfo(JSONObject jsonObject){
    };

    /***
     * 判断是否为数字
     */
    public boolean isDouble(String str) {
        // Accepts anything Double.parseDouble accepts, including surrounding spaces, "1e3", "NaN"
        // and "Infinity". Only NumberFormatException is caught, so a null string throws.
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            Log.i(baseTag,e.toString());
            return false;
        }
    }

    /***
     * 判断是否为数字 并大于0
     */
    public boolean isDoubleGreaterZero(String str) {
        try {
            // "0" and negative numbers give false, and so does "NaN" because NaN > 0 is false;
            // "Infinity" gives true.
            Double result=Double.parseDouble(str);
            if(result>0){
                return true;
            }
        } catch (NumberFormatException e) {
            Log.i(baseTag,e.toString());
        }
        return false;
    }

    /***
     * 保留3位小数点
     */
    public String getDecimalFormat(Double num){
        // Null gives "0.0", while a real zero formats as "0". The pattern keeps at most three
        // decimals and drops trailing zeros, rounding half-even: 1.23456 gives "1.235", 2.50 gives
        // "2.5", 3.0 gives "3".
        String result="0.0";
        DecimalFormat df = new DecimalFormat("#.###");
        if(num!=null){
            try{
                result=df.format(num);
            }catch (Exception e){
                Log.i(baseTag,e.toString());
            }
        }
        return result;
    }

    /***
     * 获取签名
     */
    public String getPhoneSign(){
        // Builds a string that starts with "a", then adds "imei" plus the IMEI and "sn" plus the
        // SIM serial when each is non-empty, and returns its MD5. If reading the IMEI throws,
        // neither part is added and the result is the MD5 of "a" alone.
        StringBuilder deviceId = new StringBuilder();
        // 渠道标志
        deviceId.append("a");
        try {
            //IMEI（imei）
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
            }
            //序列号（sn）
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
            }

        } catch (Exception e) {
            Log.i(baseTag,e.toString());
        }
        Log.i(baseTag,"设备唯一号："+MD5.md5(deviceId.toString()));
        // The digest is computed again from the same string, so it matches the value just logged.
        return MD5.md5(deviceId.toString());
    }

    /**
     * 获取软件版本信息
     */
    public static Map<String,Object> getVersion(Context ctx) {
        // Holds "versionName" as a String and "versionCode" as a boxed Integer. If the package
        // lookup fails, the map comes back empty, so callers must check for the keys.
        Map<String,Object> map=new HashMap<String, Object>();
        try {
            PackageManager manager =ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(),0);

            String versionName = info.versionName;
            int versionCode = info.versionCode;
            map.put("versionName",versionName);
            map.put("versionCode",versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 更新版本
     */
    public void update(Context ctx){
        try{
            // Clears the saved token before starting the installer, so after an update the user
            // has to log in again.
            TokenTools.setToken("",ctx);
            Log.i("lxl  update->","update");
            String name = ApiConstants.DOWNLOAD_NAME;
            File dir =new File(Environment.getExternalStorageDirectory(), name);
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            if (ctx== null) {
                Log.i("lxl  update->","null.");
                throw new NullPointerException();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(ctx.getApplicationContext(),"card.com.hukei.drugstore.fileprovider", dir);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 临时授予安装程序读取 apkUri 所指向安装包的权限
                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                Log.i("lxl  update->",">>>==Build.VERSION_CODES.N");
            }else{
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openIntent.setDataAndType(Uri.fromFile(dir), "application/vnd.android.package-archive");
                Log.i("lxl  update->","<<<<<  Build.VERSION_CODES.N");
            }
            // The installer is started through MainNewActivity's static instance, not ctx. Any
            // exception here, including one from that instance, is only logged.
            MainNewActivity.instance.startActivity(openIntent);
        }catch (Exception e){
            Log.i(BaseActivity.baseTag,e.toString());
        }
    }

    /***
     * 安装包SHA校验
     */
    public static boolean checkApkSHA(){
        // Points at the same DOWNLOAD_NAME file in the storage root that update installs.
        String apkPath = Environment.getExternalStorageDirectory()+"/"+ApiConstants.DOWNLOAD_NAME;
        Log.i("SHA","文件路径:"+apkPath);
        try {
            MessageDigest msgDigest = null;
            msgDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[1024];
            int byteCount;
            FileInputStream fis = new FileInputStream(new File(apkPath));
            while ((byteCount = fis.read(bytes)) > 0)
            {
                msgDigest.update(bytes, 0, byteCount);
            }
            // Signum 1 makes the 20-byte digest positive. "%040x" pads to 40 lowercase hex
            // characters so leading zero bytes are kept: a digest starting with byte 0x0a yields
            // "0a…", not "a…". The comparison with ApiConstants.SHA is case-sensitive.
            BigInteger bi = new BigInteger(1, msgDigest.digest());
            String sha = String.format("%040x", bi);
            Log.i("SHA","apk sha="+sha);
            fis.close();
            if(ApiConstants.SHA.equals(sha)){
                Log.i("SHA","验证成功！");
                return true;
            }else{
                Log.i("SHA","验证失败！");
            }
        } catch (Exception e) {
            Log.i("SHA:","错误："+e.toString());
        }
        // Reached on a digest mismatch, a missing file, or any read or digest error.
        return false;
    }

}
