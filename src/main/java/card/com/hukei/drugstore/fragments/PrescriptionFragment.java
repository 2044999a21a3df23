/*
 * Lists prescriptions page by page from the recipel/list endpoint, filtered by a keyword and an
 * optional date range, and drives the allocation, review and pharmacist-verification steps for a
 * chosen row. A pull-down, autoRefresh or search calls getData, which always asks for page 1. On
 * success it records the keyword and dates it used, so loadMoreData can fetch later pages with the
 * same filter. The allocate, review and store-check row buttons store the row id in prescripe_id
 * and open a face-check activity; onActivityResult then looks up the recognised person, a confirm
 * or sign dialog is shown, and the dialog's callback submits with that id and the looked-up name
 * and code. The shared fields are therefore filled in a fixed order across asynchronous steps (row
 * click, face-check result, lookup reply, dialog choice, submit), and each successful submit
 * reloads the list through getData.
 */
package card.com.hukei.drugstore.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.JCVideoPlayerCusActivity;
import card.com.hukei.drugstore.adapter.CheckAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.dialog.DialogDateWindow;
import card.com.hukei.drugstore.dialog.DialogPopupSureWindow;
import card.com.hukei.drugstore.dialog.DialogSignPopupWindow;
import card.com.hukei.drugstore.dialog.PrescriptionPopupWindow;
import card.com.hukei.drugstore.face.FaceSignCheckActivity;
import card.com.hukei.drugstore.face.FaceSignCheckDoctorActivity;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 处方查询
 */

public class PrescriptionFragment extends BasePadFragment implements OnRefreshListener, OnLoadMoreListener, CheckAdapter.CheckOnClickListener, DialogDateWindow.DialogListener, DialogPopupSureWindow.DialogListener,DialogSignPopupWindow.DialogSignListener {
    static final String tag = PrescriptionFragment.class.getSimpleName();

    @Bind(R.id.f_check_recyclerview)
    RecyclerView f_check_recyclerview;

    @Bind(R.id.f_check_refreshLayout)
    SmartRefreshLayout f_check_refreshLayout;

    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.img_empty)
    ImageView img_empty;

    /**
     * Holds the rows shown. getData replaces its data with page 1, or clears it when page 1 is
     * empty, and loadMoreData appends later pages.
     */
    CheckAdapter adapter;
    /**
     * pageNo is the last page loaded into the adapter. getData resets it to 1 only on a reply
     * whose result is true. loadMoreData raises it before asking and lowers it again when the
     * request fails or the reply's result is false.
     */
    int pageNo = 1, pageSize = 10;
    /** The keyword and dates of the list shown, which later pages keep. */
    String keyword = "", startStr = "", endStr = "";

    // request codes used for the face check activities
    private final int allocate_code = 0;
    private final int complex_code = 1;
    private final int store_code = 3;

    /**
     * Adds nothing to the base class's view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);

        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_prescription;
    }

    /**
     * initList runs before initRefresh so the adapter exists before autoRefresh starts the first
     * getData, whose reply writes into it. The popups, the date window and the pharmacist dialog
     * are created once here and reused for every row.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initList();
        initRefresh();

        prescriptionPopupWindow = new PrescriptionPopupWindow(getActivity());
        dialogPopupSureWindow = new DialogPopupSureWindow(getActivity());
        dialogPopupSureWindow.setDialogListener(this);

        dialogSignPopupWindow = new DialogSignPopupWindow(getActivity());
        dialogSignPopupWindow.setDialogListener(this);

        pharmacistSelectFragment = PharmacistSelectFragment.newInstance();

        dateWindow=new DialogDateWindow(getActivity());
        dateWindow.setDialogListener(this);
        // Both date fields start empty, so their clear icons start hidden. The watchers below then
        // show each icon while its date text is non-empty.
        img_clear_start.setVisibility(View.INVISIBLE);
        img_clear_end.setVisibility(View.INVISIBLE);

        // Fires on every text change, including the setText("") from img_clear_start and the date
        // written by sureSelectDate, so the icon follows the text.
        tv_start_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(tag,"变化了");
                String date =tv_start_date.getText().toString();
                if (date==null||date.isEmpty()){
                    img_clear_start.setVisibility(View.INVISIBLE);
                }else {
                    img_clear_start.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule for the end date and its clear icon.
        tv_end_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(tag,"变化了");
                String date =tv_end_date.getText().toString();
                if (date==null||date.isEmpty()){
                    img_clear_end.setVisibility(View.INVISIBLE);
                }else {
                    img_clear_end.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Empties the list at once, then autoRefresh runs onRefresh, so getData reads the current
     * keyword and dates.
     */
    @OnClick(R.id.tv_search)
    public void searChFun() {
        Log.i(tag, "搜索！");
        adapter.cleanData();
        f_check_refreshLayout.autoRefresh();
    }

    /**
     * setHasFixedSize tells the RecyclerView that changes in the adapter's contents don't change
     * its own size, so it can skip re-measuring.
     */
    public void initList() {
        adapter = new CheckAdapter(getContext());
        adapter.setCheckOnClickListener(this);
        f_check_recyclerview.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        f_check_recyclerview.setLayoutManager(manager);
        f_check_recyclerview.setAdapter(adapter);
    }


    ///////////////////////时间选择//////////////////////
    @Bind(R.id.tv_end_date)
    TextView tv_end_date;
    @Bind(R.id.tv_start_date)
    TextView tv_start_date;

    @Bind(R.id.img_clear_start)
    ImageView img_clear_start;

    @Bind(R.id.img_clear_end)
    ImageView img_clear_end;

    /**
     * Clearing the text lets the watcher hide this icon. The list is not reloaded until the next
     * refresh or search.
     */
    @OnClick(R.id.img_clear_start)
    public void img_clear_start() {
        tv_start_date.setText("");
    }

    @OnClick(R.id.img_clear_end)
    public void img_clear_end() {
        tv_end_date.setText("");
    }

    ////////////////////////////////////////刷新/////////////////////////////
   public void initRefresh() {
       // Registers this fragment for both gestures, then autoRefresh loads the first page as soon
       // as the view is set up.
       f_check_refreshLayout.setOnRefreshListener(this);
       f_check_refreshLayout.setOnLoadMoreListener(this);
       f_check_refreshLayout.autoRefresh();
   }

    /**
     * Pull-down, search and autoRefresh all arrive here, and each reloads page 1 with the filters
     * now on screen.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();

    }

    /**
     * Later pages use the filters saved by the last successful getData, not those now on screen.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.autoLoadMore();
        loadMoreData();
    }

    PrescriptionPopupWindow prescriptionPopupWindow;

    /**
     * Shows the row's recipelImg value in the centred popup; no request is made here.
     */
    @Override
    public void imgItemClick(JSONObject menuBean) {
        prescriptionPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
        prescriptionPopupWindow.setDoctorInfo(menuBean.getString("recipelImg"));
    }

    /**
     * Id of the row whose action is in progress. It is set by the allocate, review and store-check
     * clicks, read by the submits and by recipelVerify after the face check and dialog, and
     * cleared by any allocate or review reply. A second row click before that overwrites it, so
     * the later submit uses the newer row.
     */
    private String prescripe_id;

    /**
     * Remembers the row, then opens the face check; its result comes back through onActivityResult
     * under allocate_code.
     */
    @Override
    public void allocateItemClick(JSONObject menuBean) {

        prescripe_id = menuBean.getString("id");
        startActivityForResult(FaceSignCheckActivity.class, allocate_code);

    }

    /**
     * Same face check as allocation, but the result arrives under complex_code, which leads to the
     * review submit.
     */
    @Override
    public void complexItemClick(JSONObject menuBean) {

        prescripe_id = menuBean.getString("id");
        startActivityForResult(FaceSignCheckActivity.class, complex_code);
    }

    /**
     * Opens the video player for this row, passing its id as recipelId.
     */
    @Override
    public void videoItemClick(JSONObject menuBean) {
        Bundle bundle = new Bundle();
        bundle.putString("recipelId", menuBean.getString("id"));
        startActivity(JCVideoPlayerCusActivity.class, bundle);
    }

    /**
     * A single dialog fragment, created in initView and re-shown for every row with new arguments.
     */
    PharmacistSelectFragment pharmacistSelectFragment;

    /**
     * Passes the whole row as JSON text under data_info, so this path does not use prescripe_id.
     */
    @Override
    public void pharmaCheckItemClick(JSONObject menuBean) {
        Bundle bundle = new Bundle();
        bundle.putString("data_info", menuBean.toJSONString());
        pharmacistSelectFragment.setArguments(bundle);
        pharmacistSelectFragment.show(getActivity().getFragmentManager(), PharmacistSelectFragment.class.getSimpleName());
    }

    /**
     * Uses the doctor face check. Its result, under store_code, leads to queryDoctorInfo and then
     * to the sign dialog.
     */
    @Override
    public void storePharmaCheckItemClick(JSONObject menuBean) {

        prescripe_id = menuBean.getString("id");
        startActivityForResult(FaceSignCheckDoctorActivity.class, store_code);
    }

    /**
     * chooseDate, set by chooseDateStart or chooseDateEnd, picks which field receives the date.
     * With no date picked, the window stays open and a toast asks for one. A formatting exception
     * is logged and also leaves the window open, since dismiss comes after setText.
     */
    @Override
    public void sureSelectDate(CalendarDay  date) {
        if (date!=null){
            Date date1=date.getDate();
            try {
                if (chooseDate == 0) {
                    tv_start_date.setText(getShortDateFormat(date1));

                } else {
                    tv_end_date.setText(getShortDateFormat(date1));
                }
                dateWindow.dismiss();
            }catch (Exception e){
                Log.i(tag,e.toString());
            }
        }else{
            ToastUtils.showShortToast("请选择时间");
        }
    }

    /**
     * 0 means allocation and 1 means review. It is set in onActivityResult before
     * queryEmployeeInfo, so that reply can label the dialog, and okDiaLog reads it again to choose
     * the submit.
     */
    Integer checkType = 0;
    /**
     * Name and code from the last successful employee lookup; okDiaLog sends them with
     * prescripe_id.
     */
    String checkUserName = "";
    String checkUserCode = "";

    /**
     * Filled by queryDoctorInfo. recipelVerify sends the code; the name only appears in the sign
     * dialog's text.
     */
    String checkDoctorUserName = "";
    String checkDoctorUserCode = "";

    /**
     * Dispatches by request code: allocation and review both set checkType before the employee
     * lookup, so the confirm dialog label and okDiaLog pick the matching submit; store_code is
     * pharmacist verification. Any exception, including a null data intent with RESULT_OK, is
     * logged and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case allocate_code:
                    if (resultCode == Activity.RESULT_OK) {
                        checkType = 0;
                        Boolean login_success = data.getBooleanExtra("login_success", false);
                        if (login_success) {
                            String face_user_id = data.getStringExtra("uid");
                            queryEmployeeInfo(face_user_id);
                        }
                    }
                    break;
                case complex_code:
                    if (resultCode == Activity.RESULT_OK) {
                        checkType = 1;
                        Boolean login_success = data.getBooleanExtra("login_success", false);
                        if (login_success) {
                            String face_user_id = data.getStringExtra("uid");
                            queryEmployeeInfo(face_user_id);
                        }
                    }
                    break;
                case store_code:
                    if (resultCode == Activity.RESULT_OK) {
                        Boolean login_success = data.getBooleanExtra("login_success", false);
                        if (login_success) {
                            String doctor_user_id = data.getStringExtra("uid");
                            Log.i(tag, "识别结果：" + doctor_user_id);
                            queryDoctorInfo(doctor_user_id);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }

    }


    DialogPopupSureWindow dialogPopupSureWindow;
    DialogSignPopupWindow dialogSignPopupWindow;

    DialogDateWindow dateWindow;
    /**
     * 0 sends the picked date to the start field, 1 to the end field; read in sureSelectDate.
     */
    int chooseDate=0;
    @OnClick(R.id.tv_start_date)
    public void chooseDateStart() {
        chooseDate=0;
        dateWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
    }
    @OnClick(R.id.tv_end_date)
    public void chooseDateEnd() {
        chooseDate=1;
        dateWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Turns the start field into the beginning of that day: text D becomes "D 00:00:00". An empty
     * field gives an empty string, so no lower bound is sent.
     */
    public String getStartStr() {
        String dateStr = "";
        String dateStart = tv_start_date.getText().toString();
        if (dateStart != null && !dateStart.isEmpty()) {
            dateStr = dateStart + " 00:00:00";
        }
        Log.i(tag, "开始：" + dateStr);
        return dateStr;
    }

    /**
     * Turns the end field into the last second of that day, "D 23:59:59". With no end date, it
     * uses the current time formatted by getLongDateFormat, so the range runs up to now.
     */
    public String getEndStr() throws Exception {
        String dateStr = "";
        String dateEnd = tv_end_date.getText().toString();
        if (dateEnd != null && !dateEnd.isEmpty()) {
            dateStr = dateEnd + " 23:59:59";
        } else {
            dateStr = getLongDateFormat(new Date());
        }
        Log.i(tag, "结束：" + dateStr);
        return dateStr;
    }

    /**
     * Confirm button of the employee dialog. It uses the values queryEmployeeInfo stored, plus
     * prescripe_id. checkType 0 goes to allocation; any other value goes to review.
     */
    @Override
    public void okDiaLog() {
        dialogPopupSureWindow.dismiss();
        if (checkType == 0) {
            allocateSubmit(checkUserName, checkUserCode);
        } else {
            reviewSubmit(checkUserName, checkUserCode);
        }
    }

    @Override
    public void cancelDiaLog() {
        dialogPopupSureWindow.dismiss();
    }

    /**
     * queryDoctorInfo labels this button 通过, so it verifies with tag true and passes on the
     * dialog's text as the reason.
     */
    @Override
    public void okSignDiaLog(String refuse_reason) {
        dialogSignPopupWindow.dismiss();
        recipelVerify(prescripe_id, true, refuse_reason);
    }

    /**
     * The cancel button carries the 拒绝 label, so cancelling sends a verdict with tag false and the
     * reason text instead of only closing the dialog.
     */
    @Override
    public void cancelSignDiaLog(String reason) {
        dialogSignPopupWindow.dismiss();
        recipelVerify(prescripe_id, false, reason);
    }

    /**
     * Fetches page 1 with the filters on screen. The filters are saved into keyword, startStr and
     * endStr only when the reply's result is true, so after a failed refresh, load-more keeps the
     * previous filter. An exception while building the request is logged, and the refresh
     * indicator is then left running.
     */
    public void getData() {
        try {

            String startDate= tv_start_date.getText().toString();
            // An end date without a start date is refused, and finishRefresh stops the spinner
            // that autoRefresh started. A start date alone is allowed, since getEndStr then uses
            // the current time.
            if (!tv_end_date.getText().toString().isEmpty()&&startDate.isEmpty()){
                ToastUtils.showShortToast("请选择开始时间");
                f_check_refreshLayout.finishRefresh();
                return;
            }
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/list", getContext());
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize", pageSize+"");
            // Captured as finals so the callback saves exactly what was sent, even if the fields
            // change before the reply arrives.
            final String searched = edt_search.getText().toString(), start = getStartStr(), end = getEndStr();
            params.addQueryStringParameter("keyword", searched);

            params.addQueryStringParameter("startDate", start);
            params.addQueryStringParameter("endDate", end);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    f_check_refreshLayout.finishRefresh(true);
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    // A token-failure code triggers loginFun(0), and the result check below still
                    // runs.
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        pageNo = 1;
                        keyword = searched;
                        startStr = start;
                        endStr = end;
                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        if (ja.size() > 0) {
                            img_empty.setVisibility(View.GONE);
                            f_check_recyclerview.setVisibility(View.VISIBLE);

                            adapter.setData(ja);
                        } else {
                            adapter.cleanData();
                            img_empty.setVisibility(View.VISIBLE);
                            f_check_recyclerview.setVisibility(View.GONE);
                        }
                        // Load-more stays on only while the server's last page is beyond the page
                        // returned. For example, last 3 with pageNo 1 enables it; last 1 with
                        // pageNo 1 disables it.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            f_check_refreshLayout.setEnableLoadMore(false);

                        } else {
                            f_check_refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    f_check_refreshLayout.finishRefresh();
                    ToastUtils.showLongToast("获取数据失败！");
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
     * pageNo is advanced before the request. Later pages keep the keyword and dates of the list
     * shown, even when they were edited since.
     */
    public void loadMoreData() {
        try {
            pageNo += 1;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/list", getContext());
            params.addQueryStringParameter("pageNo", pageNo+"");
            params.addQueryStringParameter("pageSize", pageSize+"");
            params.addQueryStringParameter("keyword", keyword);
            params.addQueryStringParameter("startDate", startStr);
            params.addQueryStringParameter("endDate", endStr);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    f_check_refreshLayout.finishLoadMore();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    // Rows are appended, never replaced, and an empty page adds nothing.
                    if (data.getBoolean("result")) {
                        JSONObject pageData = data.getJSONObject("data");
                        JSONArray ja = pageData.getJSONArray("list");
                        if (ja.size() > 0) {
                            adapter.addData(ja);
                        }
                        Log.i(tag, "last" + pageData.getInteger("last"));
                        Log.i(tag, "pageNo" + pageData.getInteger("pageNo"));
                        // This only turns load-more off; getData is what turns it back on.
                        if (pageData.getInteger("last") <= pageData.getInteger("pageNo")) {
                            f_check_refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // A false result undoes the advance, so the same page is asked for next
                        // time.
                        pageNo -= 1;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    f_check_refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo -= 1;
                    ToastUtils.showLongToast("获取数据失败！");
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
     * Sends the allocation for prescripe_id with the confirmed employee's name and code.
     * prescripe_id is cleared on any successful HTTP reply, whatever its result. A true result
     * reloads the list so the row's new state shows.
     */
    public void allocateSubmit(String name, String code) {
        try {
            checkType = 0;
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/allocateSubmit", getActivity());
            params.addQueryStringParameter("id", prescripe_id + "");
            params.addQueryStringParameter("allocateUser", name);
            params.addQueryStringParameter("allocateCode", code);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    prescripe_id = "";
                    lodingDialog.hide();
                    Log.i(tag, result);
                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {
                    });
                    // The server's message is shown for both outcomes.
                    ToastUtils.showLongToast(data.getMessage());
                    if (ApiConstants.tokenFailCode.equals(data.getCode())) {
                        loginFun(0);
                    }
                    if (data.getResult()) {
                        getData();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.hide();
                    ToastUtils.showLongToast("获取数据失败！");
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
     * Same flow as allocateSubmit, but against the review endpoint with reviewUser and reviewCode.
     * Unlike allocateSubmit, it does not reset checkType.
     */
    public void reviewSubmit(String name, String code) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/reviewSubmit", getActivity());
            params.addQueryStringParameter("id", prescripe_id + "");
            params.addQueryStringParameter("reviewUser", name);
            params.addQueryStringParameter("reviewCode", code);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    prescripe_id = "";
                    lodingDialog.hide();
                    Log.i(tag, result);
                    CommonBean data = JSON.parseObject(result, new TypeReference<CommonBean>() {
                    });
                    ToastUtils.showLongToast(data.getMessage());
                    if (ApiConstants.tokenFailCode.equals(data.getCode())) {
                        loginFun(0);
                    }
                    if (data.getResult()) {
                        getData();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.hide();
                    ToastUtils.showLongToast("获取数据失败！");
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
     * Looks up the face-recognised employee by uid. On a true result it opens the confirm dialog,
     * labelled by checkType, and stores the name and code for okDiaLog. Otherwise it shows the
     * server message and stores nothing, so earlier values stay.
     */
    public void queryEmployeeInfo(String id) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "auth/employeeInfo", getActivity());
            params.addQueryStringParameter("id", id);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.hide();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        dialogPopupSureWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);

                        if (checkType == 0) {
                            dialogPopupSureWindow.setInfo("信息确认：", "调配人员：" + data.getJSONObject("data").getString("name"));
                        } else {
                            dialogPopupSureWindow.setInfo("信息确认：", "复核人员：" + data.getJSONObject("data").getString("name"));
                        }
                        checkUserName = data.getJSONObject("data").getString("name");
                        checkUserCode = data.getJSONObject("data").getString("code");
                    } else {
                        ToastUtils.showLongToast(data.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.hide();
                    ToastUtils.showLongToast("获取数据失败！");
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
     * Looks up the doctor by uid and stores the name and code. It then sets up the shared sign
     * dialog: reason field and labels on, cancel labelled 拒绝, ok labelled 通过. Its two buttons then
     * map to recipelVerify with false and true.
     */
    public void queryDoctorInfo(String id) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "auth/doctorInfo", getActivity());
            params.addQueryStringParameter("id", id);
            params = ParamUtil.encryptParams(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.hide();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        checkDoctorUserName = data.getJSONObject("data").getString("name");
                        checkDoctorUserCode = data.getJSONObject("data").getString("code");
                        dialogSignPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
                        dialogSignPopupWindow.setInfo("处方审核提醒：", "审核人：" + checkDoctorUserName + "，请仔细核对，审核后不可撤销！");

                        dialogSignPopupWindow.setLabelsVisible(true);
                        dialogSignPopupWindow.setCancelText("拒绝");
                        dialogSignPopupWindow.setOkText("通过");
                        dialogSignPopupWindow.setReasonVisible(true);
                    } else {
                        ToastUtils.showLongToast(data.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.hide();
                    ToastUtils.showLongToast("获取数据失败！");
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
     * Posts the verdict for the row: tag is true or false as text, code is the looked-up doctor's
     * code, and refuseCause is whatever the dialog passed. A true result reloads the list;
     * otherwise the server message is shown.
     */
    public void recipelVerify(String id, Boolean verifyTag, String refuseCause) {
        try {
            lodingDialog.show();
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/verify", getActivity());
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("code", checkDoctorUserCode);
            params.addQueryStringParameter("tag", verifyTag + "");
            params.addQueryStringParameter("verifyMode", "人脸");
            params.addQueryStringParameter("refuseCause", refuseCause);

            params = ParamUtil.encryptParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.hide();
                    Log.i(tag, result);
                    JSONObject data = JSON.parseObject(result);
                    if (ApiConstants.tokenFailCode.equals(data.getString("code"))) {
                        loginFun(0);
                    }
                    if (data.getBoolean("result")) {
                        ToastUtils.showLongToast("审方成功！");
                        getData();
                    } else {
                        ToastUtils.showLongToast(data.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.hide();
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Hides the loading dialog after any outcome, repeating the hide already done
                    // in onSuccess and onError.
                    lodingDialog.hide();
                }
            });
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }
}
