/*
 * Shows the store's license balance and overdraft above three tabbed record lists. initView
 * requests the license info, then builds three fragments and hands them with their titles to the
 * SlidingTabLayout, which drives the ViewPager. The request completes later and fills the two
 * TextViews only if the response's result flag is true.
 */
package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.fragments.ChargeFragment;
import card.com.hukei.drugstore.fragments.ChargeRecordFragment;
import card.com.hukei.drugstore.fragments.ChargeRefundRecordFragment;
import card.com.hukei.drugstore.utils.ParamUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StoreChargeActivity extends BaseActivity{

    public static final String tag = StoreChargeActivity.class.getSimpleName();

    @Bind(R.id.root_view)
    LinearLayout root_view;

    private ArrayList<Fragment> mFragments;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_overdraft)
    TextView tv_overdraft;

    @OnClick(R.id.img_back)
    public void back(){
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_store_charge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The request is asynchronous, so building the tabs does not wait for it; the two amounts
        // appear whenever the response arrives.
        getData();
        mFragments = new ArrayList<>();
        mFragments.add(new ChargeFragment());
        mFragments.add(new ChargeRecordFragment());
        mFragments.add(new ChargeRefundRecordFragment());

        // Titles pair with mFragments by index, so the first tab shows ChargeFragment, the second
        // ChargeRecordFragment and the third ChargeRefundRecordFragment; adding a fragment needs a
        // matching title.
        tabLayout.setViewPager(viewPager, new String[] { "收费记录", "充值记录","退款记录" }, this, mFragments);
    }
    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * 获取授权信息
     */

    public void getData(){
        try {
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "license/info", StoreChargeActivity.this);
            // Parameters are encrypted before sending, as in the token request on the splash
            // screen.
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i(tag, "授权信息："+result);
                    JSONObject data = JSON.parseObject(result);
                    // A code equal to tokenFailCode calls loginFun(0); the result flag is still
                    // read afterwards, and balance and overdraft are taken as strings from the
                    // data object.
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))){
                        loginFun(0);
                    }
                    if(data.getBoolean("result")) {
                        JSONObject licenseData = data.getJSONObject("data");
                        tv_balance.setText(licenseData.getString("balance"));
                        tv_overdraft.setText(licenseData.getString("overdraft"));

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are only logged; the balance fields stay as laid out.
                    Log.i(tag,ex.toString());

                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }
    /**
     * Filled by the binder like the fields above; initView uses it, so binding must happen before
     * initView runs.
     */
    @Bind(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

}
