/*
 * Full-screen player for the recorded video of an interrogation. initView takes the id from the
 * intent's recipelId extra and calls getVideoUrl, which sends it as hInterrogationId in an
 * encrypted GET to interrogation/videoFileId. On a successful reply, getVideoUrl loads the
 * returned mediaUrl into jc_video. videoRequest keeps the pending call so onDestroy can cancel it,
 * while onPause releases players and onBackPressed lets the player take the back key first.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.ui.MyVideoActionStandard;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JCVideoRecordPlayerCusActivity extends BaseActivity{
    public static String tag="JCVideoPlayerCusActivity:";
    @Bind(R.id.jc_video)
    JCVideoPlayerStandard jc_video;

    /**
     * Holds the interrogation id, although it is read from the "recipelId" extra; the intent must
     * carry extras or getExtras() returns null.
     */
    private String recipelId;
    /** The video lookup, cancelled when the screen goes before its reply. */
    private Callback.Cancelable videoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags and the no-title request make the window full screen. They come before
        // super.onCreate because a window feature has to be requested before a content view is
        // installed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_jiecao_video_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recipelId=getIntent().getExtras().getString("recipelId");
        getVideoUrl();
    }

    @Override
    public void onDestroy() {
        videoRequest.cancel();
        super.onDestroy();
        ButterKnife.unbind(this);
        try{
            jc_video.releaseAllVideos();
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released when the screen pauses, so a video never keeps playing behind
        // another screen; nothing restarts it on resume.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // When backPress() reports that the player used the key, for example to leave full screen,
        // the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    public void getVideoUrl(){
        try {
            lodingDialog.show();

            // The id goes out under the name hInterrogationId together with type "1". Encryption
            // comes last and replaces params with the encrypted object.
            RequestParams params= ParamUtil.generateRequestParams(ApiConstants.hostUrl+"interrogation/videoFileId",JCVideoRecordPlayerCusActivity.this);
            params.addQueryStringParameter("hInterrogationId",recipelId);
            params.addQueryStringParameter("type","1");
            params= ParamUtil.encryptParams(params);
            videoRequest = x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag,result);
                    JSONObject data= JSON.parseObject(result);
                    // loginFun(0) is called on the token-failure code, and the result flag is
                    // still examined afterwards.
                    if(ApiConstants.tokenFailCode.equals(data.getString("code"))){
                        loginFun(0);
                    }
                    if(data.getBoolean("result")){
                        JSONObject dataInfo=data.getJSONObject("data");
                        // The player is set up from data.mediaUrl with an empty title, and its
                        // thumbnail shows a fixed background image before playback.
                        jc_video.setUp(dataInfo.getString("mediaUrl"), 0, "");
                        jc_video.thumbImageView.setImageResource(R.mipmap.img_video_bg);

                        //让自己自定义的功能全部生效
                        JCVideoPlayer.setJcUserAction(new MyVideoActionStandard());
                    }else{
                        ToastUtils.showLongToast(data.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    Log.i(tag,ex.toString());
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    lodingDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // onFinished runs after any of the other outcomes, so the dialog is dismissed
                    // whichever way the call ends.
                    lodingDialog.dismiss();
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }
}
