/*
 * Picks one face photo, searches it in a face group and reports the match to the calling activity.
 * initView opens the image picker at once. onActivityResult checks the picker's reply and builds
 * form parameters with group_id and the image file, then hands them to onFacePicked, which posts
 * to face/search. Subclasses change only getGroupId, or onFacePicked to send elsewhere. On a
 * search result the activity always finishes with RESULT_OK, so callers must read login_success,
 * not the result code.
 */
package card.com.hukei.drugstore.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.BaseActivity;
import card.com.hukei.drugstore.face.exception.FaceError;
import card.com.hukei.drugstore.face.model.FaceParams;
import card.com.hukei.drugstore.face.parser.SearchParser;
import card.com.hukei.drugstore.face.utils.HttpUtil;
import card.com.hukei.drugstore.face.utils.OnResultListener;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 人脸识别（店员）：拍摄人脸后在人脸库中搜索，
 * 返回 RESULT_OK，login_success 为是否识别到人员，uid 为识别到的人员ID
 */
public class FaceSignCheckActivity extends BaseActivity {
    /**
     * The request code checked again in onActivityResult.
     */
    private static final int FACE_CODE = 1;
    TextView tv_msg;

    @Override
    public int getContentViewId() {
        return R.layout.activity_face;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set on the shared picker instance, so the reply holds exactly one image, which is read
        // below.
        ImagePicker.getInstance().setSelectLimit(1);
        // Picking starts as soon as the view is built; the user takes no separate action first.
        startActivityForResult(new Intent(this, ImageGridActivity.class), FACE_CODE);
    }

    /**
     * 人脸库
     */
    protected String getGroupId() {
        return Config.groupID;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a foreign request code or missing data closes the activity without setResult,
        // so the caller gets RESULT_CANCELED and no extras.
        if (requestCode != FACE_CODE || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
            finish();
            return;
        }
        // Reads the picked items; with the limit of 1 the first item is the photo to use.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        tv_msg.setText("识别中…");
        FaceParams params = new FaceParams();
        // The group id comes from the overridable getGroupId, so subclasses search a different
        // face library.
        params.putParam("group_id", getGroupId());
        params.putFile("image", new File(images.get(0).path));
        onFacePicked(params);
    }

    protected void onFacePicked(FaceParams params) {
        HttpUtil.post("face/search", params, new SearchParser(), new OnResultListener<String>() {
            @Override
            public void onResult(String uid) {
                setResult(RESULT_OK, new Intent().putExtra("login_success", true).putExtra("uid", uid));
                finish();
            }

            @Override
            public void onError(FaceError error) {
                ToastUtils.showLongToast("未识别到人员：" + error.getMessage());
                // A failure also returns RESULT_OK, with login_success false and no uid.
                setResult(RESULT_OK, new Intent().putExtra("login_success", false));
                finish();
            }
        });
    }
}
