/*
 * Shows one order fetched from order/info: its number, date, amount and description, then the
 * merchant's name, address and phone, then the card's name and code. initView reads the
 * "orderCode" extra and calls loadData. On success, loadData stores the parsed reply in orderJson
 * and calls initDataInfo, which fills the nine bound TextViews. onResume opens LoginActivity when
 * no user is saved.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonJsonBean;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity {

    public static final String tag = "OrderDetailActivity:";

    @Bind(R.id.oderNO)
    TextView oderNO;
    @Bind(R.id.createDate)
    TextView createDate;
    @Bind(R.id.oderPrice)
    TextView oderPrice;
    @Bind(R.id.describe)
    TextView describe;
    @Bind(R.id.mname)
    TextView mname;
    @Bind(R.id.addr)
    TextView addr;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.code)
    TextView code;

    @OnClick(R.id.img_back)
    public void back()
    {
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onResume() {
        // The check runs before super.onResume, and the activity still resumes after startActivity
        // is called.
        User user = getSavedUser();
        if(user == null)
        {
            startActivity(LoginActivity.class);
        }
        super.onResume();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The intent must carry extras holding "orderCode". With no extras, getExtras() returns
        // null and this line throws.
        orderCode = getIntent().getExtras().getString("orderCode");

        loadData(orderCode);
    }

    /**
     * Kept in fields so the callback and initDataInfo can reach the order code and the parsed
     * reply.
     */
    String orderCode;
    CommonJsonBean orderJson;

    public void loadData(String orderNo) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams( ApiConstants.hostUrl + "order/info",this);
            params.addQueryStringParameter("orderNo",orderNo);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    lodingDialog.dismiss();
                    Log.i(tag, result);
                    orderJson = JSON.parseObject(result, new TypeReference<CommonJsonBean>() {
                    });
                    // A false result and a network error show the same toast and leave the text
                    // views unfilled.
                    if(orderJson.getResult())
                    {
                        initDataInfo();
                    }else {
                        ToastUtils.showLongToast("登录失败！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    ToastUtils.showLongToast("登录失败！");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }


    public void initDataInfo() {
        // Each section reparses data from its JSON text and takes one sub-object: "order",
        // "merchant" or "card".
        JSONObject order = JSONObject.parseObject(orderJson.getData().toJSONString()).getJSONObject("order");
        // Each value follows a fixed label. A missing key gives null, which string concatenation
        // turns into the text "null".
        oderNO.setText("订  单  号："+order.getString("orderNo"));
        createDate.setText("订单日期："+order.getString("createDate"));
        oderPrice.setText("订单总价："+order.getString("amount"));
        describe.setText("订单名称："+order.getString("describe"));

        JSONObject merchant = JSONObject.parseObject(orderJson.getData().toJSONString()).getJSONObject("merchant");
        // Merchant and card values are set bare, with no label text.
        mname.setText(merchant.getString("name"));
        addr.setText(merchant.getString("addr"));
        mobile.setText(merchant.getString("mobile"));

        JSONObject card = JSONObject.parseObject(orderJson.getData().toJSONString()).getJSONObject("card");
        name.setText(card.getString("name"));
        code.setText(card.getString("code"));



    }
}
