/*
 * A full-screen popup form that collects a customer's ID number, name, sex, allergy flag, age,
 * description and phone, then hands them to a WriteInfoListener when the user confirms. The form
 * can be filled in three ways. The user can type into it, and typing an ID fills in the age.
 * setCardInfo can load a JSON result. The user can pick a record in a CustomerSearchListFragment,
 * which calls back into setCustomerInfo. Confirming requires a non-empty ID that passes
 * IdCardExpUtil.IDCardValidate. The constructor only logs any exception it hits, and every other
 * method assumes its view lookups succeeded.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.fragments.CustomerSearchListFragment;
import card.com.hukei.drugstore.utils.IdCardExpUtil;
import card.com.hukei.drugstore.utils.IdCardValResult;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment's click callback so that a record picked in the search dialog is routed
 * back into setCustomerInfo.
 */
public class WriteInfoPopupWindow extends PopupWindow implements CustomerSearchListFragment.CustomerInfoClickListener{
    public static final String tag = "WriteInfoPopupWindow:";
    private TextView tv_close;
    private TextView tv_ok;
    private LabelsView labelsView_sex;
    private LabelsView labelsView_allergy;
    private EditText edt_name;
    private EditText edt_code;
    private EditText edt_age;
    private EditText edt_describle;
    private EditText edt_phone;
    CustomerSearchListFragment customerSearchListFragment;
    private View rootView;
    LinearLayout ll_idcard;
    /**
     * Every use checks this listener for null, so with none set, tapping the ID-card area does
     * nothing and confirming stops after validation.
     */
    private WriteInfoListener writeInfoListener;
    private TextView tv_customer_search;
    public WriteInfoListener getWriteInfoListener() {
        return writeInfoListener;
    }

    public void setWriteInfoListener(WriteInfoListener writeInfoListener) {
        this.writeInfoListener = writeInfoListener;
    }

    public WriteInfoPopupWindow(final Activity context) {
        super(context);
        try {

            // Inflated without a parent because the view becomes the popup's content through
            // setContentView further down.
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_write_info, null);
            // One search fragment is created per popup and reused each time the search link is
            // tapped.
            customerSearchListFragment = CustomerSearchListFragment.newInstance();
            customerSearchListFragment.setCustomerInfoClickListener(this);
            tv_close = rootView.findViewById(R.id.tv_close);
            tv_ok = rootView.findViewById(R.id.tv_ok);
            labelsView_sex = rootView.findViewById(R.id.labelsView_sex);
            labelsView_allergy = rootView.findViewById(R.id.labelsView_allergy);
            edt_name = rootView.findViewById(R.id.edt_name);
            edt_code = rootView.findViewById(R.id.edt_code);
            edt_age = rootView.findViewById(R.id.edt_age);
            edt_describle = rootView.findViewById(R.id.edt_describle);
            edt_phone = rootView.findViewById(R.id.edt_phone);
            ll_idcard = rootView.findViewById(R.id.ll_idcard);
            tv_customer_search = rootView.findViewById(R.id.tv_customer_search);
            edt_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        // Recomputed on every keystroke. A result of 0 is treated as no age and
                        // leaves the age field as it is, and exceptions are logged so that typing
                        // is never interrupted.
                        int age_s = IdCardExpUtil.getIdNOToAge(edt_code.getText().toString());
                        if (age_s != 0) {
                            edt_age.setText(""+age_s);
                        }
                    } catch (Exception e) {
                        Log.i(tag, e.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        WriteInfoPopupWindow.this.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String code = edt_code.getText().toString();
                        // A blank ID stops confirmation with a toast before validation runs.
                        if(code==null || code.isEmpty() || code.equals("")){
                            ToastUtils.showShortToast("请填写身份证！");
                            return;
                        }
                        // When validation fails, the message carried in the result is shown and
                        // confirmation stops.
                        IdCardValResult result = IdCardExpUtil.IDCardValidate(code);
                        if(!result.result){
                            ToastUtils.showShortToast(result.msg);
                            return;
                        }
                        if(writeInfoListener != null) {
                            // Only the first selected label is sent. With nothing selected, gender
                            // goes out as an empty string, while allergy defaults to 无, the label
                            // at index 1.
                            String gender = "";
                            if(labelsView_sex.getSelectLabelDatas().size()>0){
                                gender = labelsView_sex.getSelectLabelDatas().get(0);
                            }
                            String allergy = "无";
                            if(labelsView_allergy.getSelectLabelDatas().size()>0){
                                allergy = labelsView_allergy.getSelectLabelDatas().get(0);
                            }
                            // Values are passed in the interface's order: code, name, gender,
                            // allergy, age, description, phone.
                            writeInfoListener.okStartCall(edt_code.getText().toString(),edt_name.getText().toString(),
                                    gender,allergy,edt_age.getText().toString(),edt_describle.getText().toString(),
                                    edt_phone.getText().toString());
                        }
                    } catch (Exception e) {
                        Log.i(tag, e.toString());
                    }
                }
            });
            ll_idcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(writeInfoListener != null){
                        writeInfoListener.idCardUploadClick();
                    }
                }
            });
            tv_customer_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the shared search fragment through the activity's FragmentManager,
                    // tagged with the class's simple name.
                    customerSearchListFragment.show(context.getFragmentManager(), CustomerSearchListFragment.class.getSimpleName());

                }
            });
            // Labels must exist before any setSelects call, because setCardInfo, cleanInfo and
            // setCustomerInfo select by index 0 or 1.
            initLabels();
            setContentView(rootView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            setFocusable(true);
            setOutsideTouchable(true);

            // The alpha byte 0x66 out of 0xFF gives black at about 40% opacity, which dims the
            // screen behind the form.
            ColorDrawable dw = new ColorDrawable(0x66000000);
            setBackgroundDrawable(dw);

            update();
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A finger-up above pop_layout's top dismisses the popup; with a top of 300, a
                    // tap at y 120 closes it. Returning true consumes every touch on the root.
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            WriteInfoPopupWindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }
    /**
     * Reads the 公民身份号码, 姓名 and 性别 entries under words_result, each holding a words string. A
     * missing key throws inside the try, so fields already set keep their new values. Any sex not
     * containing 男, including null, selects index 1.
     */
    public void setCardInfo(JSONObject data,String age){
        try {
            String idCode = data.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words");
            // Setting the code fires the ID watcher, which may fill in an age; the caller's age
            // then overwrites it below.
            edt_code.setText(idCode);
            edt_name.setText(data.getJSONObject("words_result").getJSONObject("姓名").getString("words"));
            String sex = data.getJSONObject("words_result").getJSONObject("性别").getString("words");
            if(sex!=null&&sex.contains("男")){
                labelsView_sex.setSelects(0);
            }else {
                labelsView_sex.setSelects(1);
            }
            edt_age.setText(age);

        }catch (Exception e){
            Log.i(tag, e.toString());
        }
    }
    /**
     * The label order fixes the indices that other methods select by: for sex, 0 is 男 and 1 is 女;
     * for allergy, 0 is 有 and 1 is 无.
     */
    public void initLabels(){
        List<String> list_sex = new ArrayList<>();
        list_sex.add("男");
        list_sex.add("女");
        labelsView_sex.setLabels(list_sex);
        List<String> list_allergy = new ArrayList<>();
        list_allergy.add("有");
        list_allergy.add("无");
        labelsView_allergy.setLabels(list_allergy);
    }
    /**
     * Clears code, age, name and description, reselects allergy 无 and leaves sex unselected; the
     * phone field keeps its text.
     */
    public void cleanInfo(){
        edt_code.setText("");
        edt_age.setText("");
        edt_name.setText("");
        edt_describle.setText("");
        labelsView_allergy.setSelects(1);
        labelsView_sex.clearAllSelect();
    }
    @Override
    public void setCustomerInfo(JSONObject item) {
        // The search dialog is closed first, even when the item is null. Code is set before age,
        // so the record's age replaces whatever the ID watcher computed. A missing allergy or
        // gender keeps the current selection, and any value other than 有 or 男 selects index 1.
        customerSearchListFragment.dismiss();
        if(item != null){
            edt_name.setText(item.getString("name"));
            edt_code.setText(item.getString("code"));
            edt_age.setText(item.getString("age"));
            edt_phone.setText(item.getString("phone"));

            String allergy = item.getString("allergy");
            if(allergy != null){
                if("有".equals(allergy)){
                    labelsView_allergy.setSelects(0);
                }else {
                    labelsView_allergy.setSelects(1);
                }
            }
            String sex = item.getString("gender");
            if(sex != null){
                if("男".equals(sex)){
                    labelsView_sex.setSelects(0);
                }else {
                    labelsView_sex.setSelects(1);
                }
            }
        }
    }


    /**
     * idCardUploadClick fires when the ID-card area is tapped, and okStartCall receives the
     * validated form values, all as strings.
     */
    public interface WriteInfoListener {
        void idCardUploadClick();
        void okStartCall(String code,String name,
                         String gender,String allergy,
                         String age,String describle,String phone);
    }
}
