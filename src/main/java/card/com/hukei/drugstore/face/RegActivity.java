/*
 * Registers the current employee's face, reusing the parent's picker and parameter building. It
 * changes the screen title and replaces the search with a post to face/register that adds the
 * employee id as uid. The activity shows a toast and finishes in every branch, without setting a
 * result.
 */
package card.com.hukei.drugstore.face;

import android.os.Bundle;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.face.exception.FaceError;
import card.com.hukei.drugstore.face.model.FaceParams;
import card.com.hukei.drugstore.face.parser.UploadParser;
import card.com.hukei.drugstore.face.utils.HttpUtil;
import card.com.hukei.drugstore.face.utils.OnResultListener;
import card.com.hukei.drugstore.utils.ToastUtils;

/**
 * 人脸注册：拍摄人脸后以当前登录员工的ID注册到人脸库，拍摄流程与人脸识别相同
 */
public class RegActivity extends FaceSignCheckActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent sets up the back button and launches the picker first; only the title is
        // changed afterwards.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("人脸注册");
    }

    @Override
    protected void onFacePicked(FaceParams params) {
        // A null user means nobody is logged in, and registration stops before any request is
        // sent.
        User user = getSavedUser();
        if (user == null) {
            ToastUtils.showLongToast("请先登录！");
            finish();
            return;
        }
        // Adds uid next to the group_id and image already put in by the parent.
        params.putParam("uid", user.getId());
        HttpUtil.post("face/register", params, new UploadParser(), new OnResultListener<Integer>() {
            @Override
            public void onResult(Integer ret) {
                // Only a returned value of 0 counts as success; any other number is reported as a
                // failure.
                ToastUtils.showLongToast(ret == 0 ? "人脸注册成功！" : "人脸注册失败！");
                finish();
            }

            @Override
            public void onError(FaceError error) {
                ToastUtils.showLongToast("人脸注册失败：" + error.getMessage());
                finish();
            }
        });
    }
}
