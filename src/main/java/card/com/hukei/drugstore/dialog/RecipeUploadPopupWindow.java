/*
 * Runs the prescription upload form: patient identity, allergy and sex choices, prescribing
 * hospital, doctor and date, a prescription image, a recipe type and a list of drug detail items.
 * The popup does no uploading or picking itself; each action goes out through RecipeInfoListener,
 * and the host sends results back through setImg, setRxDate, addRxItemDetail and setCardInfo. The
 * customer search fragment fills the form through setCustomerInfo. On confirm the fields are
 * checked in a fixed order and, if all pass, packed into an UploadPrescriptionBean and handed to
 * saveRecipel together with the detail list.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.PrescriptionAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.PrescriptionBean;
import card.com.hukei.drugstore.bean.UploadPrescriptionBean;
import card.com.hukei.drugstore.fragments.CustomerSearchListFragment;
import card.com.hukei.drugstore.utils.IdCardExpUtil;
import card.com.hukei.drugstore.utils.IdCardValResult;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener of its own customer search fragment, so a picked customer comes back into
 * setCustomerInfo.
 */
public class RecipeUploadPopupWindow extends PopupWindow implements CustomerSearchListFragment.CustomerInfoClickListener{

    public static final String tag = "RecipeUploadPopup:";
    private View rootView;
    private TextView tv_close;
    private TextView tv_ok;
    private com.donkingliang.labels.LabelsView labelsView_sex;
    private com.donkingliang.labels.LabelsView labelsView_allergy;
    private EditText edt_name;
    private EditText edt_code;
    private EditText edt_age;
    private EditText edt_describe;
    private EditText edt_phone;
    private EditText edt_rxHospital;
    private EditText edt_rxDoctor;
    private TextView edt_rxDate;
    LinearLayout ll_idcard;
    LinearLayout ll_img_recipe;
    /**
     * Recipe type sent as rxType, equal to the label position plus one: 1 for 普通处方 and 2 for
     * 慢性病处方. It starts at 1 to match the label preselected in initLabels.
     */
    private int recipe_type=1;
    /**
     * Server-relative path of the uploaded prescription image, joined to ApiConstants.picUrl for
     * display. An empty value means no image yet, which blocks both saving and previewing.
     */
    String imgPath = "";
    Activity context;
    private ImageView img_upload;
    private TextView tv_customer_search;
    public com.donkingliang.labels.LabelsView labelsView_recipe_type;
    private ImageView img_rx_edit;
    private TextView tv_rx_edit;
    private RecyclerView items_detail;
    PrescriptionAdapter prescriptionAdapter;
    /**
     * Created once in the constructor and shown again on each search tap.
     */
    CustomerSearchListFragment customerSearchListFragment;

    public RecipeInfoListener getRecipeInfoListener() {
        return recipeInfoListener;
    }

    /**
     * Host callbacks. Every button that needs outside work goes through this listener, and several
     * of them check it for null first.
     */
    private RecipeInfoListener recipeInfoListener;

    public void setRecipeInfoListener(RecipeInfoListener recipeInfoListener) {
        this.recipeInfoListener = recipeInfoListener;
    }

    /**
     * Lets the host do the work the popup cannot: picking or uploading images, choosing a date,
     * editing a detail item and saving the finished form.
     */
    public interface RecipeInfoListener {
        void idCardUploadClick();

        void recipeUploadClick();

        void recipeImgView(String imgPath);
        void saveRecipel(UploadPrescriptionBean uploadBean, List<PrescriptionBean> lispres);
        void selectDateClick();
        void rxEdit();
    }

    public RecipeUploadPopupWindow(final Activity context) {
        super(context);
        try {
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_upload, null);
            // The fragment must exist and have this popup as its listener before the search button
            // can open it.
            customerSearchListFragment = CustomerSearchListFragment.newInstance();
            customerSearchListFragment.setCustomerInfoClickListener(this);
            tv_close = (TextView) rootView.findViewById(R.id.tv_close);
            tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
            labelsView_sex = (LabelsView) rootView.findViewById(R.id.labelsView_sex);
            labelsView_allergy = (LabelsView) rootView.findViewById(R.id.labelsView_allergy);
            edt_name = (EditText) rootView.findViewById(R.id.edt_name);
            edt_code = (EditText) rootView.findViewById(R.id.edt_code);
            edt_age = (EditText) rootView.findViewById(R.id.edt_age);
            edt_describe = (EditText) rootView.findViewById(R.id.edt_describe);
            edt_phone = (EditText) rootView.findViewById(R.id.edt_phone);
            edt_rxHospital = (EditText) rootView.findViewById(R.id.edt_rxHospital);
            edt_rxDoctor = (EditText) rootView.findViewById(R.id.edt_rxDoctor);
            edt_rxDate = (TextView) rootView.findViewById(R.id.edt_rxDate);
            ll_idcard = (LinearLayout) rootView.findViewById(R.id.ll_idcard);
            ll_img_recipe = (LinearLayout) rootView.findViewById(R.id.ll_img_recipe);
            img_upload = (ImageView) rootView.findViewById(R.id.img_upload);
            tv_customer_search = (TextView) rootView.findViewById(R.id.tv_customer_search);
            labelsView_recipe_type = (LabelsView) rootView.findViewById(R.id.labelsView_recipe_type);
            img_rx_edit = (ImageView) rootView.findViewById(R.id.img_rx_edit);
            tv_rx_edit = (TextView) rootView.findViewById(R.id.tv_rx_edit);
            items_detail = (RecyclerView) rootView.findViewById(R.id.items_detail);
            prescriptionAdapter = new PrescriptionAdapter(false,context);
            items_detail.setHasFixedSize(true);
            items_detail.setLayoutManager(new LinearLayoutManager(context));
            items_detail.setAdapter(prescriptionAdapter);
            //初始化处方明细
            List<PrescriptionBean> list = new ArrayList<PrescriptionBean>();
            // Starts the detail list with no items; items arrive later through addRxItemDetail.
            prescriptionAdapter.setData(list);

            // Runs after the label views are found, because it fills and preselects them.
            initLabels();
            edt_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each edit of the ID number. When IdCardExpUtil yields a non-zero
                    // age, that age overwrites the age field; a result of 0 leaves the field as it
                    // is, and a parse error is only logged.
                    try {
                        Log.i(tag, edt_code.toString());
                        int age_s = IdCardExpUtil.getIdNOToAge(edt_code.getText().toString());
                        if (age_s != 0) {
                            edt_age.setText(age_s + "");
                        }
                    } catch (Exception e) {
                        Log.i(tag, e.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Both edit controls share recipeEdit, so the five-item limit applies to either one.
            img_rx_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recipeEdit();
                }
            });
            tv_rx_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recipeEdit();
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭
                    dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order and stop at the first failure with a toast: ID
                    // number present, ID number valid, hospital, doctor, date, image, then at
                    // least one detail item. For example, a valid ID with an empty hospital shows
                    // only the hospital message, even if the date is also empty.
                    try {
                        //检验身份证是否合法
                        String code = edt_code.getText().toString();
                        if (code == null || code.isEmpty()) {
                            ToastUtils.showShortToast("请填写身份证！");
                            return;
                        }
                        IdCardValResult result = IdCardExpUtil.IDCardValidate(code);
                        if (!result.result) {
                            ToastUtils.showShortToast(result.msg);
                            return;
                        }
                        String rxHospital = edt_rxHospital.getText().toString();
                        if (rxHospital == null || rxHospital.isEmpty()) {
                            ToastUtils.showShortToast("请填写开方医院！");
                            return;
                        }
                        String rxDoctor =edt_rxDoctor.getText().toString();
                        if (rxDoctor == null || rxDoctor.isEmpty()) {
                            ToastUtils.showShortToast("请填写开方医生！");
                            return;
                        }
                        String rxDate =edt_rxDate.getText().toString();
                        if (rxDate == null || rxDate.isEmpty()) {
                            ToastUtils.showShortToast("请填写开方日期！");
                            return;
                        }
                        if (imgPath == null || imgPath.isEmpty()) {
                            ToastUtils.showShortToast("请上传处方！");
                            return;
                        }
                        List<PrescriptionBean>listPrescriptions = prescriptionAdapter.getData();
                        if (listPrescriptions.size()<=0) {
                            ToastUtils.showShortToast("请填写药品信息！");
                            return;
                        }
                        // With no listener set, a fully valid form does nothing.
                        if (recipeInfoListener != null) {
                            //获取性别
                            String sex = "";
                            List<String> sexs = labelsView_sex.getSelectLabelDatas();
                            if(sexs.size()>0){
                                sex = sexs.get(0);
                            }
                            String allergy = "无";
                            List<String> allergys = labelsView_allergy.getSelectLabelDatas();
                            if(allergys.size()>0){
                                allergy = allergys.get(0);
                            }
                            UploadPrescriptionBean uploadBean = new UploadPrescriptionBean();
                            uploadBean.setRecipelImage(imgPath);
                            uploadBean.setCode(code);
                            uploadBean.setName(edt_name.getText().toString() );
                            uploadBean.setGender( sex);
                            uploadBean.setAllergy(allergy);
                            uploadBean.setAge(edt_age.getText().toString());
                            uploadBean.setDescribe(edt_describe.getText().toString());
                            uploadBean.setPhone( edt_phone.getText().toString());
                            uploadBean.setRxHospital(rxHospital);
                            uploadBean.setRxDoctor(rxDoctor);
                            uploadBean.setRxDate(rxDate);
                            // Either 1 or 2, taken from the recipe type labels.
                            uploadBean.setRxType(recipe_type);
                            // Hands over the bean and the adapter's detail list. The popup stays
                            // open and keeps its fields, so whether to dismiss it or call
                            // cleanInfo is left to the host.
                            recipeInfoListener.saveRecipel(uploadBean, listPrescriptions);
                        }
                    } catch (Exception e) {
                        Log.i(tag, e.toString());
                    }
                }
            });
            ll_idcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recipeInfoListener != null) {
                        recipeInfoListener.idCardUploadClick();
                    }
                }
            });
            ll_img_recipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recipeInfoListener != null) {
                        recipeInfoListener.recipeUploadClick();
                    }
                }
            });
            img_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previews the image only once one has been set.
                    if (recipeInfoListener != null&&imgPath!=null&&!imgPath.isEmpty()) {
                        recipeInfoListener.recipeImgView(imgPath);
                    }
                }
            });
            tv_customer_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opened through the activity's fragment manager and tagged with the
                    // fragment's class name. The pick returns in setCustomerInfo.
                    customerSearchListFragment.show(context.getFragmentManager(), CustomerSearchListFragment.class.getSimpleName());
                }
            });
            edt_rxDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked date comes back through setRxDate.
                    recipeInfoListener.selectDateClick();
                }
            });
            //设置弹出窗体的View
            this.setContentView(rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体可获取焦点
            this.setFocusable(true);
            //设置弹出窗体外部可点击
            this.setOutsideTouchable(true);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //刷新状态
            this.update();
            //rootView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            rootView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    // A release above the top of pop_layout lands in the dimmed margin and
                    // dismisses the popup. Returning true keeps the gesture, so ACTION_UP is
                    // delivered.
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
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }
    /**
     * Opens the host's item editor only while fewer than five detail items exist. With 4 items
     * rxEdit is called; with 5 the toast shows and nothing else happens. addRxItemDetail itself
     * does not check this limit.
     */
    public void recipeEdit(){
        List<PrescriptionBean> lispre = prescriptionAdapter.getData();
        if(lispre.size()>=5){
            ToastUtils.showShortToast("处方明细项不能超出5项");
            return;
        }
        if(recipeInfoListener!=null){
            recipeInfoListener.rxEdit();
        }
    }
    /**
     * Fills identity fields from a JSON result whose words_result holds entries keyed 公民身份号码, 姓名
     * and 性别, each with a words value. Setting the ID first lets the text watcher derive an age,
     * which the passed-in age then replaces. A sex text containing 男 selects label 0; anything
     * else, including null, selects 1. A missing key throws, is logged, and leaves in place any
     * fields set before it.
     */
    public void setCardInfo(com.alibaba.fastjson.JSONObject data, String age) {
        try {
            String idCode = data.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words");
            edt_code.setText(idCode);
            edt_name.setText(data.getJSONObject("words_result").getJSONObject("姓名").getString("words"));
            String sex = data.getJSONObject("words_result").getJSONObject("性别").getString("words");
            if (sex != null && sex.contains("男")) {
                labelsView_sex.setSelects(0);
            } else {
                labelsView_sex.setSelects(1);
            }
            edt_age.setText(age);
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    /**
     * Label positions carry meaning elsewhere: sex 0 is 男 and 1 is 女, allergy 0 is 有 and 1 is 无,
     * and recipe positions 0 and 1 map to recipe_type 1 and 2.
     */
    public void initLabels() {
        List<String> list_sex = new ArrayList<>();
        list_sex.add("男");
        list_sex.add("女");
        labelsView_sex.setLabels(list_sex);
        List<String> list_allergy = new ArrayList<>();
        list_allergy.add("有");
        list_allergy.add("无");
        labelsView_allergy.setLabels(list_allergy);
        ArrayList<String> label_recipes = new ArrayList<>();
        label_recipes.add("普通处方");
        label_recipes.add("慢性病处方");
        labelsView_recipe_type.setLabels(label_recipes);
        // Preselected before the change listener is attached, so recipe_type keeps its default of
        // 1 without an event.
        labelsView_recipe_type.setSelects(0);
        labelsView_recipe_type.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Uses only the position of the change, so position 1 sets the type to 2.
                recipe_type = (position+1);
                Log.i(tag, ""+recipe_type);
            }
        });
    }
    /**
     * Stores the relative path used by the confirm check and the preview, and displays the image
     * from picUrl plus that path.
     */
    public void setImg(String imgPath) {
        this.imgPath = imgPath;
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.picUrl + imgPath)
                .into(img_upload);
    }
    /**
     * Resets the ID, age, name and description, sets allergy to 无, clears sex and removes the
     * image. Phone, hospital, doctor, date, recipe type and detail items keep their values. The
     * image view is reloaded from picUrl alone, because imgPath is now empty.
     */
    public void cleanInfo(){
        edt_code.setText("");
        edt_age.setText("");
        edt_name.setText("");
        edt_describe.setText("");
        labelsView_allergy.setSelects(1);
        labelsView_sex.clearAllSelect();
        imgPath = "";
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.picUrl + imgPath)
                .into(img_upload);
    }

    public void setRxDate(String date) {
        edt_rxDate.setText(date);
    }

    /**
     * Appends without checking the five-item limit, which is checked only in recipeEdit before the
     * editor opens.
     */
    public void addRxItemDetail(PrescriptionBean data) {
        prescriptionAdapter.addData(data);
    }

    /**
     * Closes the search fragment and then, for a non-null item, copies the name, code, age and
     * phone. Code is set before age, so the stored age wins over the one the ID watcher derives.
     * Allergy 有 selects 0 and any other value selects 1; gender 男 selects 0 and any other value
     * selects 1. A null value leaves that selection unchanged.
     */
    @Override
    public void setCustomerInfo(JSONObject item) {
        customerSearchListFragment.dismiss();
        if (item != null) {
            edt_name.setText(item.getString("name"));
            edt_code.setText(item.getString("code"));
            edt_age.setText(item.getString("age"));
            edt_phone.setText(item.getString("phone"));
            String allergy = item.getString("allergy");
            if (allergy != null) {
                if ("有".equals(allergy)) {
                    labelsView_allergy.setSelects(0);
                } else {
                    labelsView_allergy.setSelects(1);
                }
            }
            String sex = item.getString("gender");
            if (sex != null) {
                if ("男".equals(sex)) {
                    labelsView_sex.setSelects(0);
                } else {
                    labelsView_sex.setSelects(1);
                }
            }
        }
    }
}
