/*
 * A full-screen popup form for adding a drug entry to the catalogue. The OK button runs
 * verifyData, which checks six required fields and then shows a confirmation popup. When the user
 * confirms, okDiaLog calls saveData, which checks the same fields again, builds a JSON object and
 * posts it, encrypted, to drug/add. The form closes only when the server's result flag is true.
 * externalTag holds the index of the chosen label and changes only through the labels view's
 * listener.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements DialogPopupSureWindow.DialogListener so that the shared confirmation popup reports
 * its OK and cancel taps back to okDiaLog and cancelDiaLog here.
 */
public class AddDrugPopupWindow extends PopupWindow implements DialogPopupSureWindow.DialogListener {

    public static final String tag = AddDrugPopupWindow.class.getSimpleName();

    /**
     * Used to inflate the layout, to build the confirmation popup and to generate the request
     * parameters in saveData.
     */
    Activity context;
    private View rootView;

    private TextView tv_close;
    private TextView tv_ok;
    private EditText edt_name;
    private EditText edt_barcode;
    private EditText edt_alias;
    private EditText edt_approvalCode;

    private EditText edt_standardCode;
    private EditText edt_packing;
    private EditText edt_prescriptionLarge;
    private EditText edt_prescriptionSmall;
    private EditText edt_factory;
    private EditText edt_factoryShort;
    private LabelsView labelsView_externalTag;


    /**
     * Index of the selected external-tag label: 0 for the first label "否" and 1 for "是". It is
     * sent as a string in saveData.
     */
    private Integer externalTag = 0;



    //定义一个弹出是否保存的dialog
    private DialogPopupSureWindow dialogPopupSureWindow ;  //是否保存dialog



    /**
     * Setup runs inside one try block, and any exception is only logged. If a step fails, the
     * views assigned after it stay null and the later configuration is skipped.
     */
    public AddDrugPopupWindow(Activity context) {
        super(context);

        try {
            this.context = context;
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_drug, null);



            // One confirmation popup is created here and reused for every save attempt.
            // Registering this window as its listener routes the user's answer back to okDiaLog or
            // cancelDiaLog.
            dialogPopupSureWindow = new DialogPopupSureWindow(this.context);
            dialogPopupSureWindow.setDialogListener(this);

            tv_close = rootView.findViewById(R.id.tv_close);
            tv_ok = rootView.findViewById(R.id.tv_ok);

            edt_name = rootView.findViewById(R.id.edt_name);
            edt_barcode = rootView.findViewById(R.id.edt_barcode);
            edt_alias = rootView.findViewById(R.id.edt_alias);
            edt_approvalCode = rootView.findViewById(R.id.edt_approvalCode);

            edt_standardCode = rootView.findViewById(R.id.edt_standardCode);
            edt_packing = rootView.findViewById(R.id.edt_packing);
            edt_prescriptionLarge = rootView.findViewById(R.id.edt_prescriptionLarge);
            edt_prescriptionSmall = rootView.findViewById(R.id.edt_prescriptionSmall);

            edt_factory = rootView.findViewById(R.id.edt_factory);
            edt_factoryShort = rootView.findViewById(R.id.edt_factoryShort);

            labelsView_externalTag = rootView.findViewById(R.id.labelsView_externalTag);




            tv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                    public void onClick(View view) {
                        AddDrugPopupWindow.this.dismiss();
                }
            });

            // OK does not send anything. It only validates and opens the confirmation, and the
            // request goes out later from okDiaLog.
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        AddDrugPopupWindow.this.verifyData();
                    } catch (Exception e) {
                        Log.i(tag, e.toString());
                    }
                }
            });


            //设置弹出窗体的View
            this.setContentView(this.rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            //刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);


            //rootView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            this.rootView.setOnTouchListener(new View.OnTouchListener() {

                // Closes the window when a finger lifts above the top of pop_layout, measured in
                // rootView coordinates. For example, with the top at 300, a release at y 120
                // dismisses the window and a release at y 500 does not. Returning true consumes
                // every touch that reaches rootView itself.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //选择框顶部位置
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

            // Must run after labelsView_externalTag has been looked up, because it sets labels and
            // a listener on that view.
            initLabels();



        }  catch (Exception e) {
            Log.i(tag, e.toString());
        }


    }




    /**
     * Clears every input and selects label 0 again. externalTag is not assigned here; it changes
     * only if the labels view fires its change listener.
     */
    public void cleanData() {
        labelsView_externalTag.setSelects(0);

        edt_name.setText("");
        edt_barcode.setText("");
        edt_alias.setText("");
        edt_approvalCode.setText("");
        edt_standardCode.setText("");
        edt_packing.setText("");
        edt_prescriptionLarge.setText("");
        edt_prescriptionSmall.setText("");
        edt_factory.setText("");
        edt_factoryShort.setText("");
    }


    /**
     * Fills the labels view with two choices and starts on index 0, which matches the initial
     * value of externalTag.
     */
    public void initLabels() {

        List<String> labelsListTemp = new ArrayList<>();
        labelsListTemp.add("否");
        labelsListTemp.add("是");

        labelsView_externalTag.setLabels(labelsListTemp);
        labelsView_externalTag.setSelects(0);
        labelsView_externalTag.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {


                // The position is copied on every change event, whatever the value of isSelect.
                externalTag = position;
            }
        });

    }






    /**
     * Checks name, packing, the two unit fields, factory and factoryShort in that order. The first
     * empty one shows its toast and stops the method. Barcode, alias, approval code and standard
     * code may be left blank.
     */
    public void verifyData() {

        String name = edt_name.getText().toString();
        String packing = edt_packing.getText().toString();
        String prescriptionLarge = edt_prescriptionLarge.getText().toString();
        String prescriptionSmall = edt_prescriptionSmall.getText().toString();

        String factory = edt_factory.getText().toString();
        String factoryShort = edt_factoryShort.getText().toString();


        if (name == null || name.equals("")) {
            ToastUtils.showLongToast("请填写药品名称！");
            return;
        }


        if (packing == null || packing.equals("")) {
            ToastUtils.showLongToast("请填写规格！");
            return;
        }

        if (prescriptionLarge == null || prescriptionLarge.equals("")) {
            ToastUtils.showLongToast("请填写销售单位！");
            return;
        }

        if (prescriptionSmall == null || prescriptionSmall.equals("")) {
            ToastUtils.showLongToast("请填写剂量单位！");
            return;
        }

        if (factory == null || factory.equals("")) {
            ToastUtils.showLongToast("请填写生产产商！");
            return;
        }

        if (factoryShort == null || factoryShort.equals("")) {
            ToastUtils.showLongToast("产商简写！");
            return;
        }

        // The confirmation is anchored under rootView. Its title and message are set right after
        // it is shown.
        dialogPopupSureWindow .showAsDropDown(this.rootView,0,0);
        dialogPopupSureWindow.setInfo("系统提示", "确定要增加改药品目录吗?");

    }


    /**
     * Repeats the checks from verifyData, so a direct call still refuses to send when a required
     * field is empty. Failures while building or sending the request are only logged.
     */
    public void saveData() {


        try {

            String name = edt_name.getText().toString();
            String packing = edt_packing.getText().toString();
            String prescriptionLarge = edt_prescriptionLarge.getText().toString();
            String prescriptionSmall = edt_prescriptionSmall.getText().toString();

            String factory = edt_factory.getText().toString();
            String factoryShort = edt_factoryShort.getText().toString();



            if (name == null || name.equals("")) {
                ToastUtils.showLongToast("请填写药品名称！");
                return;
            }


            if (packing == null || packing.equals("")) {
                ToastUtils.showLongToast("请填写规格！");
                return;
            }

            if (prescriptionLarge == null || prescriptionLarge.equals("")) {
                ToastUtils.showLongToast("请填写销售单位！");
                return;
            }

            if (prescriptionSmall == null || prescriptionSmall.equals("")) {
                ToastUtils.showLongToast("请填写剂量单位！");
                return;
            }

            if (factory == null || factory.equals("")) {
                ToastUtils.showLongToast("请填写生产产商！");
                return;
            }

            if (factoryShort == null || factoryShort.equals("")) {
                ToastUtils.showLongToast("产商简写！");
                return;
            }


            // The endpoint is the configured host plus "drug/add". The context goes to ParamUtil
            // along with it.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "drug/add", context);
            JSONObject map = new JSONObject();
            //必填
            map.put("name", name);
            // Optional fields are sent as typed. A blank field goes as an empty string rather than
            // being left out.
            map.put("barcode", edt_barcode.getText().toString());
            map.put("alias", edt_alias.getText().toString());
            map.put("approvalCode", edt_approvalCode.getText().toString());
            map.put("standardCode", edt_standardCode.getText().toString());

            map.put("packing", packing);
            map.put("prescriptionLarge", prescriptionLarge);
            map.put("prescriptionSmall", prescriptionSmall);
            map.put("factory", factory);
            map.put("factoryShort", factoryShort);

            // Concatenating with "" sends the index as text, for example "1" when the second label
            // is chosen.
            map.put("externalTag", "" + externalTag);

            Log.i(tag, map.toJSONString());
            // The whole object travels as a single body parameter named "data" with a JSON content
            // type. The params object that ParamUtil.encryptParams returns is the one that gets
            // posted.
            params.addBodyParameter("data", map.toString(), "application/json");

            params = ParamUtil.encryptParams(params);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag, result);
                    JSONObject data = JSONObject.parseObject(result);
                    // The server's message is shown whether or not the save succeeded. The form
                    // closes only when result is true, so on a rejection the input stays for
                    // correction.
                    ToastUtils.showLongToast(data.getString("message"));
                    if (data.getBoolean("result")) {
                        AddDrugPopupWindow.this.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // Network or parsing errors leave the form open with its input intact.
                    ToastUtils.showLongToast("保存失败！");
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
     * Closes the confirmation before saving, so the form is visible again while the request runs.
     */
    @Override
    public void okDiaLog() {
        dialogPopupSureWindow.dismiss();
        saveData();
    }

    /**
     * Only the confirmation closes. The form and everything typed into it remain.
     */
    @Override
    public void cancelDiaLog() {
        dialogPopupSureWindow.dismiss();
    }


    
}
