/*
 * Runs a full-screen splash that opens MainNewActivity after a short countdown, or at once when
 * the app was started by tapping a push notification. initView first checks for a push click, then
 * starts a one-second Timer whose thread decrements times and posts a message. The main-thread
 * handler calls toMain once times reaches zero, which cancels the timer and finishes. In parallel,
 * getCardToken requests an ID-card token and stores it through setIdCardToken.
 */
package card.com.hukei.drugstore.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.video.TRTCMainActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.utils.Constants;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartActivity extends BaseActivity {

    public static String tag = "StartActivity:";
    public static StartActivity instance = null;

    private static final String TAG = StartActivity.class.getSimpleName();

    @OnClick(R.id.btn_go)
    public void goon(){
        startActivity(TRTCMainActivity.class);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // The fullscreen flag is set before the superclass onCreate runs; an exception from
            // either step is only logged.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // pushMsgClick runs first so that, when it finishes the activity, the isFinishing check
        // below skips creating the timer.
        pushMsgClick();
        instance = this;
        mTimerTask = new TimerTask() {// 实例化一个TimerTask
            @Override
            public void run() {
                try {
                    times--;
                    Message msg = new Message();
                    msg.what = 1;
                    Log.i("times:", times + "");
                    changeTitleHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.i("error:", e.toString());
                }
            }
        };
        // A daemon timer, so it does not keep the process alive. Its thread only decrements times
        // and posts to the main-thread handler.
        // 推送启动时 pushMsgClick 已进入主界面，不再倒计时
        if (!isFinishing()) {
            timer = new Timer(true);
            // 安排指定的任务在指定的时间开始进行重复的固定延迟执行
            timer.schedule(mTimerTask, 1000, 1000);
        }
        getCardToken();
    }
    /**
     * Cancels the task and the timer before leaving so the countdown stops; this needs initView to
     * have created both.
     */
    private void toMain() {
        mTimerTask.cancel();
        timer.cancel();
        startActivity(MainNewActivity.class);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A splash left before the countdown ends opens nothing later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is still null when the push path finished the activity before any timer was made.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Countdown in seconds. The task first runs after 1000 ms, making it 1, and again at 2000 ms,
     * making it 0, when the handler opens the main screen, so the splash lasts about two seconds.
     */
    private int times = 2;
    private Timer timer;
    private TimerTask mTimerTask;
    /**
     * Runs on the main thread, so toMain's startActivity and finish happen there rather than on
     * the Timer thread. Each tick does nothing until times is at or below zero.
     */
    private Handler changeTitleHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    if (times <= 0) {
                        toMain();
                    }
                } catch (Exception e) {
                    Log.i("error:", e.toString());
                }
            }
        }
    };


    public void pushMsgClick(){
        // 如果需要知道点击之后的触发事件，调用如下
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // A non-null result means the activity was opened from a notification click;
        // APP_PUSH_START is stored as "1" and the splash is skipped.
        if (click != null) {
            getSystemService(Context.ACTIVITY_SERVICE);
            setShareParameters(Constants.APP_PUSH_START,"1");

            // 自定义的处理逻辑
            startActivity(MainNewActivity.class);

            finish();
        }
    }

    public void getCardToken(){
        RequestParams params = ParamUtil.generateRequestParams(ApiConstants.uploadUrl + "baidu/auth/getAuthTonken", StartActivity.this);
        // The token is read from the data string only when result is true; a failure shows a toast
        // and is not retried.
        params = ParamUtil.encryptParams(params);
        x.http().get(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.i(tag, result);
                JSONObject data = JSONObject.parseObject(result);
                if(data.getBoolean("result")) {
                    String access_token = data.getString("data");
                    setIdCardToken(access_token);
                    Log.i(tag,getIdCardToken());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLongToast("登录失败！");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
