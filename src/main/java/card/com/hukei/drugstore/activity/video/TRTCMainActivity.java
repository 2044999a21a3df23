package card.com.hukei.drugstore.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.BaseActivity;
import card.com.hukei.drugstore.api.ApiConstants;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

/**
 * 视频通话房间（room_id）。视频画面由视频服务提供，这里显示房间号和对方的执业证书；
 * 挂断时通知对方（call_user_id）并关闭
 */
public class TRTCMainActivity extends BaseActivity {
    public static TRTCMainActivity instance;
    private String callUserId;
    private int roomId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_trtc_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;
        roomId = getIntent().getIntExtra("room_id", 0);
        callUserId = getIntent().getStringExtra("call_user_id");
        ((TextView) findViewById(R.id.tv_room)).setText("视频通话  房间号：" + roomId);
        String cardPractising = getIntent().getStringExtra("cardPractising");
        if (cardPractising != null && !cardPractising.isEmpty()) {
            Glide.with(this).load(ApiConstants.picUrl + cardPractising).into((ImageView) findViewById(R.id.img_card));
        }
        findViewById(R.id.tv_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    /**
     * 挂断
     */
    public void hangUp() {
        JSONObject cancel = new JSONObject();
        cancel.put("msg", "call_video_cancel");
        cancel.put("room_id", "" + roomId);
        sendImMesg(cancel.toJSONString(), callUserId);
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
