package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

/**
 * 视频呼叫：向被叫医师（doctor_id）发送呼叫邀请，附带患者与处方信息；
 * 对方接听、拒绝或挂断由 BaseActivity.onNewMessages 处理，取消则通知对方并关闭
 */
public class StartCallActivity extends BaseActivity {
    public static StartCallActivity instance;
    private String doctorId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_start_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;
        Bundle extras = getIntent().getExtras();
        doctorId = extras.getString("doctor_id");
        ((TextView) findViewById(R.id.tv_name)).setText(extras.getString("doctor_name"));
        String header = extras.getString("header_img_path");
        if (header != null && !header.isEmpty()) {
            Glide.with(this).load(ApiConstants.picUrl + header).into((ImageView) findViewById(R.id.img_header));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCall();
            }
        });
        // 呼叫邀请：msg 为 call_video，其余为调用方传入的全部参数
        JSONObject invitation = new JSONObject();
        for (String key : extras.keySet()) {
            invitation.put(key, extras.getString(key));
        }
        invitation.put("msg", "call_video");
        sendImMesg(invitation.toJSONString(), doctorId);
    }

    @Override
    public void onBackPressed() {
        cancelCall();
    }

    /**
     * 取消呼叫
     */
    public void cancelCall() {
        JSONObject cancel = new JSONObject();
        cancel.put("msg", "call_video_cancel");
        sendImMesg(cancel.toJSONString(), doctorId);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
