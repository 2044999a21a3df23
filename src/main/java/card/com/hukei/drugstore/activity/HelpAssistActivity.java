/*
 * Runs a screen that builds an assisted prescription and posts it to the recipel/assist endpoint.
 * The user finds drugs by typed text, tag label, pull-to-refresh or a scanned code, configures
 * each chosen drug's usage, frequency, dosage, quantity and purchase flag, and adds it as one of
 * at most five prescription lines. Patient details come from typing, a customer lookup or an
 * ID-card image. Every search goes through getDrugListData, whose first page replaces the result
 * list, while loadMoreData appends later pages using the same search text, tagId and pageNo. Label
 * selections write into plain fields that the add and save steps read later, so each label's
 * default selection has to match its field's starting value.
 */
package card.com.hukei.drugstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.DrugSearchAdapter;
import card.com.hukei.drugstore.adapter.PrescriptionAdapter;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.CommonBean;
import card.com.hukei.drugstore.bean.DrugListBean;
import card.com.hukei.drugstore.bean.PrescriptionBean;
import card.com.hukei.drugstore.bean.PrescriptionListBean;
import card.com.hukei.drugstore.bean.Tags;
import card.com.hukei.drugstore.dialog.DiagnosisListPopupWindow;
import card.com.hukei.drugstore.dialog.SymptomListPopupWindow;
import card.com.hukei.drugstore.fragments.CustomerSearchListFragment;
import card.com.hukei.drugstore.ui.CustomCartView;
import card.com.hukei.drugstore.utils.IdCardExpUtil;
import card.com.hukei.drugstore.utils.IdCardValResult;
import card.com.hukei.drugstore.utils.ParamUtil;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.XUtils3ImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.donkingliang.labels.LabelsView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HelpAssistActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener, DrugSearchAdapter.ListItemOnClickListener, CustomerSearchListFragment.CustomerInfoClickListener
        ,SymptomListPopupWindow.SymptomItemListener,DiagnosisListPopupWindow.DiagnosisItemListener{

    public static String tag=HelpAssistActivity.class.getSimpleName();
    /**
     * Every bound field is filled by HelpAssistActivity$$ViewBinder, which assigns them directly
     * from the same package, so none of them may be made private. They are null until binding has
     * run.
     */
    @Bind(R.id.root_view)
    LinearLayout root_view;
    @Bind(R.id.labelsView)
    LabelsView labelsView;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.drug_recyclerView)
    RecyclerView drug_recyclerView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Bind(R.id.labelsView_use)
    LabelsView labelsView_use;

    @Bind(R.id.labelsView_frequency)
    LabelsView labelsView_frequency;

    @Bind(R.id.ll_drug_edit)
    LinearLayout ll_drug_edit;

    @Bind(R.id.tv_drug_unit)
    TextView tv_drug_unit;

    @Bind(R.id.tv_drug_name)
    TextView tv_drug_name;

    @Bind(R.id.tv_drug_small_unit)
    TextView tv_drug_small_unit;

    @Bind(R.id.tv_factory)
    TextView tv_factory;

    @Bind(R.id.tv_packing)
    TextView tv_packing;

    @Bind(R.id.edt_dosage)
    EditText edt_dosage;

    @Bind(R.id.customcartview_num)
    CustomCartView customcartview_num;

    @Bind(R.id.recyclerView_prescription)
    RecyclerView recyclerView_prescription;

    @Bind(R.id.edt_patient_name)
    EditText edt_patient_name;

    @Bind(R.id.edt_patient_code)
    EditText edt_patient_code;

    @Bind(R.id.edt_patient_age)
    EditText edt_patient_age;

    @Bind(R.id.edt_patient_describe)
    EditText edt_patient_describe;

    @Bind(R.id.edt_patient_description)
    EditText edt_patient_description;

    @Bind(R.id.edt_phone)
    EditText edt_phone;

    @Bind(R.id.labelsView_sex)
    public LabelsView labelsView_sex;

    @Bind(R.id.labelsView_allergy)
    public LabelsView labelsView_allergy;

    @Bind(R.id.ll_small)
    public LinearLayout ll_small;

    @Bind(R.id.labelsView_recipe_type)
    public LabelsView labelsView_recipe_type;

    @Bind(R.id.labelsView_buy_tag)
    public LabelsView labelsView_buy_tag;



    /**
     * adapter shows the drug search results. prescriptionAdapter holds the lines that are added,
     * which itemOnClick limits to five.
     */
    DrugSearchAdapter adapter;
    PrescriptionAdapter prescriptionAdapter;

    /**
     * pageNo is the last result page shown. getDrugListData resets it to 1 when a reply succeeds,
     * and loadMoreData raises it before asking and lowers it again on failure. Both requests use
     * the same pageSize of 30.
     */
    int pageNo=1,pageSize=30;
    /** Counts the first-page searches sent; only the reply to the last one is shown. */
    int searchNo=0;

    /**
     * Holds the last quantity reported by the cart view's listener, and is copied into each new
     * prescription line as its num.
     */
    private int amount = 1;

    /**
     * Id of the selected tag label, which searches send as "code". Every change to the search text
     * sets it back to "".
     */
    public String tagId;

    /**
     * use and frequency hold the text of the selected labels; itemOnClick resets both to "", so
     * each new drug needs a fresh choice before it can be added. sex starts as "", so saving is
     * refused until a sex label is picked or filled in from a customer or an ID card.
     */
    String use,frequency,sex="";

    /**
     * Its starting text equals the label at index 1, which initlabels pre-selects, so the screen
     * and the value sent on save agree before any tap.
     */
    private String allergy = "无";

    /**
     * External flag of the drug being edited. When it equals "1", the dosage is fixed text and is
     * not checked as a number.
     */
    String ExternalTag="";

    /**
     * Label position plus one, sent as rxType. The starting value 1 matches label 0, which
     * initlabels pre-selects.
     */
    private int recipe_type=1;

    /**
     * Position of the selected purchase label. The starting value 1 matches setSelects(1), and
     * itemOnClick restores both for every drug picked.
     */
    private int buy_tag=1;

    /**
     * The drug currently open in the edit panel, set by itemOnClick. The add branch of viewOnclick
     * refuses to build a line while it is null.
     */
    public DrugListBean.PageBean.ListBean selectDrugBean;

    CustomerSearchListFragment customerSearchListFragment;

    SymptomListPopupWindow symptomListPopupWindow;

    DiagnosisListPopupWindow diagnosisListPopupWindow;

    private int maxImgCount=1;

    /**
     * Request codes that onActivityResult uses to tell an image-picker result from a scan result.
     */
    private int IMG_CODE = 1;
    private int SCAN_CODE = 2;

    /**
     * The last symptom text chosen. It is handed to the diagnosis popup before that popup opens.
     */
    private String complaint="";

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_help_assist_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
       }catch (Exception e){
           Log.i(tag,e.toString());
       }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initlabels();
        initList();
        initRefresh();
        initImagePicker();
        getLabelsData();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the tag filter and starts a new first-page search. Non-empty text
                // shows the result list, and empty text shows the tag labels again.
                tagId="";
                if(s.length()>0){
                    labelsView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else{
                    labelsView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                // Each call raises searchNo, so fast typing sends several requests, and only the
                // reply to the newest one is applied.
                getDrugListData(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View view, boolean b) {

                // Gaining focus shows the tag labels and losing it shows the results. The tag
                // listener's clearFocus also runs this branch.
                if(b){
                    labelsView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else{
                    labelsView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }


            }

        });
        Log.i(tag,"数量："+amount);
        customcartview_num.setUpdateGoodsQuantityListener(new CustomCartView.UpdateGoodsQuantityListener() {

            @Override

            public void updateGoodsQuantity(int quantity) {
                // This listener is the only place that amount changes.
                amount=quantity;
            }

        });
        edt_patient_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // The age is recomputed from the full ID text on every edit. A result of 0
                    // leaves the age field as it was, and any exception is logged without changing
                    // it.
                    int age_s= IdCardExpUtil.getIdNOToAge(edt_patient_code.getText().toString());
                    if(age_s!=0){
                        edt_patient_age.setText(""+age_s);
                    }
                }catch (Exception e){
                    Log.i(tag,e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        customerSearchListFragment=CustomerSearchListFragment.newInstance();
        customerSearchListFragment.setCustomerInfoClickListener(this);
        symptomListPopupWindow= new SymptomListPopupWindow(this);
        symptomListPopupWindow.setSymptomItemListener(this);
        diagnosisListPopupWindow=new DiagnosisListPopupWindow(this);
        diagnosisListPopupWindow.setDiagnosisItemListener(this);
    }
    protected void initlabels() {
        // Only a selection acts. Deselecting a tag leaves tagId and the result list unchanged.
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if(isSelect){
                    Log.i(tag,""+data);
                    Tags tag=(Tags) data;
                    // Clearing the text and the focus also runs the text and focus listeners,
                    // which toggle the same two views. The explicit visibility calls below decide
                    // the final state.
                    // Only a non-empty search text is cleared: clearing fires onTextChanged, which
                    // sends its own unfiltered request; the tag's request below is the last one.
                    if(et_search.length()>0) et_search.setText("");
                    et_search.clearFocus();
                    // The tag id is stored only after setText(""). Clearing the search text fires
                    // onTextChanged, which resets tagId to "", so an id set earlier would be wiped.
                    tagId=tag.getId();
                    labelsView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    getDrugListData(null);
                }
            }
        });
        List<String> label_sex = new ArrayList<>();
        label_sex.add("男");
        label_sex.add("女");
        labelsView_sex.setLabels(label_sex);
        labelsView_sex.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView textView, Object o, boolean b, int i) {
                // sex stores the label text itself, and save sends it as gender.
                sex=(String) o;
            }
        });
        List<String> label_allergy = new ArrayList<>();
        label_allergy.add("有");//0
        label_allergy.add("无");//1
        labelsView_allergy.setLabels(label_allergy);
        // Index 1 is selected so the labels agree with allergy's starting value.
        labelsView_allergy.setSelects(1);
        labelsView_allergy.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                allergy=(String) data;
            }
        });
        List<String> label_use = new ArrayList<>();
        label_use.add("外用");
        label_use.add("口服");
        label_use.add("滴入");
        label_use.add("吸入");
        label_use.add("填入");
        label_use.add("涂患处");
        label_use.add("皮下注射");
        label_use.add("喷患处");
        label_use.add("含服");
        labelsView_use.setLabels(label_use);
        // use takes the selected label's text; the add step rejects it while it is empty.
        labelsView_use.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                use=data+"".trim();
            }
        });

        List<String> label_frequency = new ArrayList<>();
        label_frequency.add("一日一次");
        label_frequency.add("一日两次");
        label_frequency.add("一日三次");
        label_frequency.add("一日四次");
        label_frequency.add("隔日一次");
        label_frequency.add("一周一次");
        label_frequency.add("一周两次");
        label_frequency.add("一周三次");
        label_frequency.add("必要时");
        labelsView_frequency.setLabels(label_frequency);
        labelsView_frequency.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // frequency stores the selected label's text, which becomes the line's frequency.
                frequency=""+data;
            }
        });
        List<String> label_recipes = new ArrayList<>();
        label_recipes.add("普通处方");
        label_recipes.add("慢性病处方");
        labelsView_recipe_type.setLabels(label_recipes);
        labelsView_recipe_type.setSelects(0);
        labelsView_recipe_type.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Positions map to 1-based types, for example position 1 gives recipe_type 2.
                recipe_type=position+1;
                Log.i(tag,""+recipe_type);
            }
        });
        List<String> label_buy_tags = new ArrayList<>();
        label_buy_tags.add("未购买");
        label_buy_tags.add("已购买");
        labelsView_buy_tag.setLabels(label_buy_tags);
        labelsView_buy_tag.setSelects(1);
        labelsView_buy_tag.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // buy_tag changes only on selection; for example, choosing index 0 sets it to 0.
                if(isSelect){
                    buy_tag=position;
                    Log.i(tag,""+buy_tag);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker launch.
        // viewOnclick sets the limit to 1 again before it opens the picker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new XUtils3ImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(true); //按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(600);  //裁剪框的高度，单位像素
        imagePicker.setOutPutX(800);//保存文件的宽度，单位像素
        imagePicker.setOutPutY(600);//保存文件的高度，单位像素
    }
    public void initList(){
        // Search result clicks come back through itemOnClick on this activity.
        adapter=new DrugSearchAdapter();
        adapter.setListItemOnClickListener(this);
        drug_recyclerView.setHasFixedSize(true);
        drug_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        drug_recyclerView.setAdapter(adapter);

        //处方明细开始
        prescriptionAdapter=new PrescriptionAdapter(false,this);
        recyclerView_prescription.setHasFixedSize(true);
        recyclerView_prescription.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_prescription.setAdapter(prescriptionAdapter);

        // Starts the prescription with an empty list, because itemOnClick and saveEcipeData read
        // its size before any line exists.
        List<PrescriptionBean> list=new ArrayList<>();
        prescriptionAdapter.setData(list);

        //处方明细结束
    }
    public void initRefresh(){
        refreshLayout.setOnRefreshListener(this);//刷新的监听
        refreshLayout.setOnLoadMoreListener(this);//加载的监听
        // autoRefresh triggers onRefresh, so the screen opens with an unfiltered first-page
        // search.
        refreshLayout.autoRefresh();//自动刷新
    }
    @Override

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull repeats page one with the current search text and tagId.
        getDrugListData(null);
    }

    @Override

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.autoLoadMore();
        loadMoreData();
    }

    @Override
    public void itemOnClick(DrugListBean.PageBean.ListBean dataBean) {
        List<PrescriptionBean> list =prescriptionAdapter.getData();
        // With five lines already present, picking a drug is refused before the edit panel opens.
        // The add step itself does not check the count again.
        if (list.size()>=5){
            ToastUtils.showShortToast("处方明细项不能超出5项");
            return;
        }
       Log.i(tag,"选取");
        // The edit panel takes the list's place until tv_drug_cancel or tv_drug_ok switches them
        // back.
        ll_drug_edit.setVisibility(View.VISIBLE);
        recyclerView_prescription.setVisibility(View.GONE);
        selectDrugBean=dataBean;
        tv_drug_unit.setText(dataBean.getPrescriptionLarge());
        tv_drug_small_unit.setText(dataBean.getPrescriptionSmall());
        tv_factory.setText(dataBean.getFactory());
        tv_packing.setText(dataBean.getPacking());
        tv_drug_name.setText(dataBean.getName());
        labelsView_use.clearAllSelect();
        labelsView_frequency.clearAllSelect();
        // Each newly picked drug starts with dosage "1", no usage or frequency, and quantity 1.
        edt_dosage.setText("1");
        use="";
        frequency="";
        customcartview_num.setGoodsQuantity(1);
        Log.i(tag+"外用标识：",dataBean.getExternalTag());
         ExternalTag=dataBean.getExternalTag();
        // For ExternalTag "1" the dosage becomes fixed text that cannot take focus, and the small
        // unit is blanked. Otherwise setFocusableInTouchMode(true) also makes the view focusable,
        // which undoes setFocusable(false) left over from an earlier external drug.
        if("1".equals(ExternalTag)){//1为外用药，单次用量固定为适量
            edt_dosage.setText("适量");
            edt_dosage.setFocusable(false);
            tv_drug_small_unit.setText("");
        }else{
            edt_dosage.setFocusableInTouchMode(true);
        }
        buy_tag=1;
        labelsView_buy_tag.setSelects(1);
    }

    @Override
    public void setCustomerInfo(JSONObject item) {
        // The fragment is closed first, so a null item only closes it.
        customerSearchListFragment.dismiss();
        if(item!=null){
            edt_patient_name.setText(item.getString("name"));
            edt_patient_code.setText(item.getString("code"));
            edt_patient_age.setText(item.getString("age"));
            edt_phone.setText(item.getString("phone"));

            String allergy= item.getString("allergy");
            // Only the exact text "有" selects index 0, and any other non-null value selects index
            // 1. A null value leaves the current selection.
            if(allergy!=null){
                if("有".equals(allergy))
                    labelsView_allergy.setSelects(0);
                else
                    labelsView_allergy.setSelects(1);
            }
            String sex=item.getString("gender");
            // Only "男" selects index 0, and any other non-null gender selects index 1.
            if(sex!=null){
                if("男".equals(sex))
                    labelsView_sex.setSelects(0);
                else
                    labelsView_sex.setSelects(1);
            }

        }
    }
    @Override
    public void symtomItemClick(String data) {
        // The chosen symptoms are the complaint that the diagnosis popup receives.
        complaint=data;
        edt_patient_describe.setText(data);
        symptomListPopupWindow.dismiss();
    }

    @Override
    public void diagnosisItemClick(String data) {
        // The chosen diagnosis fills the diagnosis field, which save requires to be non-empty.
        edt_patient_description.setText(data);
        diagnosisListPopupWindow.dismiss();
    }

    @OnClick({R.id.tv_drug_cancel, R.id.tv_drug_ok,R.id.tv_ok,R.id.ll_idcard,R.id.tv_customer_search
            ,R.id.img_scan,R.id.ll_symptom_sel,R.id.ll_diagnosis_sel})
    public void viewOnclick(View v) {
        try{
            switch (v.getId()) {
                case R.id.img_scan:
                    startActivityForResult(QRCBarCodeScanActivity.class,SCAN_CODE);
                    break;
                case R.id.ll_diagnosis_sel:
                    // The latest complaint is passed before the popup is shown, so it works from
                    // the symptoms chosen last.
                    diagnosisListPopupWindow.setComplaint(complaint);
                    diagnosisListPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
                    break;
                case R.id.ll_idcard:
                    // The limit is set again because the shared picker may have been changed
                    // elsewhere.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent1 = new Intent(HelpAssistActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, IMG_CODE);
                    break;
                case R.id.ll_symptom_sel:
                    symptomListPopupWindow.showAtLocation(root_view, Gravity.CENTER_VERTICAL, 0, 0);
                    // Selections are cleared after showing, so every opening starts empty.
                    symptomListPopupWindow.cleanSelData();
                    break;
                case R.id.tv_customer_search:
                    customerSearchListFragment.show(getFragmentManager(),CustomerSearchListFragment.class.getSimpleName());
                    break;
                case R.id.tv_drug_cancel:
                    recyclerView_prescription.setVisibility(View.VISIBLE);
                    ll_drug_edit.setVisibility(View.GONE);
                    break;
                case R.id.tv_drug_ok:

                    // The dosage text is read before the checks, which then run in order; the
                    // first one that fails shows a toast and returns without adding a line.
                    String dosage=edt_dosage.getText().toString();
                    if(selectDrugBean==null){
                        ToastUtils.showLongToast("请选择药品");
                        return;
                    }
                    if(use==null||use.isEmpty()||"".equals(use)){
                        ToastUtils.showLongToast("请选择用法");
                        return;
                    }
                    if(frequency==null||frequency.isEmpty()||"".equals(frequency)){
                        ToastUtils.showLongToast("请选择频次");
                        return;
                    }

                    if(!"1".equals(ExternalTag)){//非外用药需校验单次用量
                        if(dosage==null||dosage.isEmpty()||"".equals(dosage)){
                            ToastUtils.showLongToast("请填写单次用量");
                            return;
                        }else if(!isDoubleGreaterZero(dosage)){
                            ToastUtils.showLongToast("单次用量只能为数字，且必须大于0");
                            return;
                        }
                        // The number is normalized by getDecimalFormat and written back, so the
                        // field shows the stored form, and then it gets the per-dose prefix. For
                        // an external drug the dosage stays the fixed text set by itemOnClick.
                        dosage=getDecimalFormat(new Double(dosage));
                        edt_dosage.setText(dosage);
                        dosage="每次 "+dosage;
                    }

                    recyclerView_prescription.setVisibility(View.VISIBLE);
                    ll_drug_edit.setVisibility(View.GONE);
                    // The line is made from the drug's code, name and packing, amount as text, the
                    // large unit, use, frequency, the dosage plus a space plus the small unit
                    // text, and buy_tag. For an external drug the small unit is blank, so its
                    // dosage ends with that space.
                    PrescriptionBean data=new PrescriptionBean(selectDrugBean.getCode(),selectDrugBean.getName(),
                            selectDrugBean.getPacking(),""+amount,tv_drug_unit.getText().toString()
                            ,use,frequency, dosage+" "+tv_drug_small_unit.getText(),buy_tag);
                    prescriptionAdapter.addData(data);


                    break;
                case R.id.tv_ok:
                    saveEcipeData();
                    break;
            }
        }catch(Exception e){
            // An exception in any branch is only logged, so the click has no further effect.
            Log.i(tag,e.toString());
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        Log.i(tag,""+requestCode);
        // Picker results are recognized by ImagePicker's own result code rather than RESULT_OK.
        // Only the first image is uploaded, and only for IMG_CODE.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size()>0 && requestCode == IMG_CODE) {
                    uploadIDCodeData(images.get(0));
                }
            }
        }else if(resultCode==Activity.RESULT_OK&&requestCode==SCAN_CODE){
            // The scanned text is used as the search keyword. If exactly one drug matches,
            // getDrugListData opens it in the edit panel straight away.
            String result_code=data.getStringExtra("result_code");
            if(result_code!=null&&!result_code.isEmpty()){
                getDrugListData(result_code);
            }
        }
    }
    /*获取药品列表（第一页）
     **/
    public void getDrugListData(String drugCode){
        try{
            // Every new search restarts paging at page 1 once its reply has come, and replaces the
            // list. loadMoreData continues from that pageNo.
            final int search=++searchNo;
            // A non-null drugCode replaces the typed text as keyword. The keyword is sent only
            // when non-empty, and the tag id as "code" only when set.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "tags/listDrug",this);
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("pageSize",""+pageSize);
            String keyword=et_search.getText().toString();
            if(drugCode!=null){
                keyword=drugCode;
            }
            if(keyword!=null&&!keyword.isEmpty()){
                params.addQueryStringParameter("keyword",keyword);
            }
            if(tagId!=null&&!tagId.isEmpty()){
                params.addQueryStringParameter("code",tagId);
            }
            // All parameters are added before encryptParams, and its return value replaces params
            // for the request.
            params=ParamUtil.encryptParams(params);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The refresh is finished before the staleness check, so the spinner also
                    // stops for replies that are then dropped.
                    refreshLayout.finishRefresh(true);
                    Log.i(tag,result);
                    // A reply that a later search overtook would show drugs of an old filter.
                    if(search!=searchNo){
                        return;
                    }
                    DrugListBean data= JSON.parseObject(result, new TypeReference<DrugListBean>() {
                    });
                    // A token failure calls loginFun(0), and the result flag is still checked
                    // afterwards.
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        pageNo=1;
                        // An empty page clears the adapter, so results from an earlier filter do
                        // not stay on screen.
                        if(data.getData().getList().size()>0){
                            adapter.setData(data.getData().getList());
                            // The automatic pick happens only for a scanned code, never for typed
                            // text.
                            if(drugCode!=null&&data.getData().getList().size()==1){
                                itemOnClick(data.getData().getList().get(0));
                            }
                            labelsView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }else{
                            adapter.cleanData();
                        }
                        // Load-more stays on only while pages remain. With last 3 and pageNo 1 it
                        // is enabled, and with last 1 and pageNo 1 it is disabled.
                        if(data.getData().getLast()<=data.getData().getPageNo()){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshLayout.finishRefresh();
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }


    }
    public void loadMoreData(){
        try{
            // pageNo is raised before the request. For example, after page 1 this asks for page 2,
            // and a failure puts it back to 1.
            pageNo++;
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "tags/listDrug",this);
            params.addQueryStringParameter("pageNo", ""+pageNo);
            params.addQueryStringParameter("pageSize",""+pageSize);
            String keyword=et_search.getText().toString();
            if(keyword!=null&&!keyword.isEmpty()){
                params.addQueryStringParameter("keyword",keyword);
            }
            if(tagId!=null&&!tagId.isEmpty()){
                params.addQueryStringParameter("code",tagId);
            }
            params=ParamUtil.encryptParams(params);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    refreshLayout.finishLoadMore();
                    Log.i(tag,result);
                    DrugListBean data= JSON.parseObject(result, new TypeReference<DrugListBean>() {
                    });
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                        // New rows are appended; an empty page leaves the list as it is.
                        if(data.getData().getList().size()>0){
                            adapter.addData(data.getData().getList());
                        }
                        if(data.getData().getLast()<=data.getData().getPageNo()){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }else{
                        // A reply flagged as failed undoes the increment, so the same page is
                        // asked for next time.
                        pageNo--;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshLayout.finishLoadMore();
                    // the failed page is asked for again by the next load-more
                    pageNo--;
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }


    }
    public void saveEcipeData(){
        try{
            // Checks run in order: ID card (not empty, then IdCardValResult with its own message),
            // name, sex, age, complaint, diagnosis, and at least one line. The first failure shows
            // a toast and returns before the loading dialog appears.
            String code=edt_patient_code.getText().toString();
            if(code==null||code.isEmpty()){
                ToastUtils.showShortToast("请填写身份证");
                return;
            }else {
                IdCardValResult result=IdCardExpUtil.IDCardValidate(code);
                if(!result.result){
                    ToastUtils.showShortToast(result.msg);
                    return ;
                }
            }
            String name=edt_patient_name.getText().toString();
            if(name==null||name.isEmpty()){
                ToastUtils.showShortToast("请填写姓名");
                return;
            }
            if(sex==null||sex.isEmpty()){
                ToastUtils.showShortToast("请选择性别");
                return;
            }
            String age=edt_patient_age.getText().toString();
            if(age==null||age.isEmpty()){
                ToastUtils.showShortToast("请填写年龄");
                return;
            }
            String describe=edt_patient_describe.getText().toString();
            if(describe==null||describe.isEmpty()){
                ToastUtils.showShortToast("请填写主诉");
                return;
            }
            String description=edt_patient_description.getText().toString();
            if(description==null||description.isEmpty()){
                ToastUtils.showShortToast("请填写诊断");
                return;
            }
            List<PrescriptionBean> list = prescriptionAdapter.getData();
            if(list.size()<=0){
                ToastUtils.showShortToast("请填写药品信息！");
                return;
            }
            // The dialog appears only after all checks pass, and onSuccess or onError dismisses
            // it.
            lodingDialog.show();
            List<PrescriptionListBean> listBeans=new ArrayList<>();
            JSONArray ja=new JSONArray();
            if(list.size()>0){
                for(PrescriptionBean data:list){
                    PrescriptionListBean listBean=new PrescriptionListBean();
                    listBean.setDrugCode(data.getId());
                    listBean.setUsage(data.getUse());
                    listBean.setDosage(data.getDosage());
                    listBean.setFrequency(data.getFrequency());
                    // quantity is the line's num parsed as an integer, and amount is the same
                    // value as text; for example num "3" gives 3 and "3".
                    listBean.setQuantity(new Integer(data.getNum()));
                    listBean.setAmount(""+data.getNum());
                    listBean.setBuyTag(data.getBuyTag());
                    listBeans.add(listBean);
                    ja.add(listBean);
                }
            }

            // Patient fields are sent as query parameters, and the lines go in the request body.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "recipel/assist",this);
            params.addQueryStringParameter("code", code);
            params.addQueryStringParameter("name",name);
            params.addQueryStringParameter("gender",sex);
            params.addQueryStringParameter("allergy",allergy);
            params.addQueryStringParameter("age",age);
            params.addQueryStringParameter("description",description);
            params.addQueryStringParameter("phone",edt_phone.getText().toString());
            params.addQueryStringParameter("recipelImage","");
            params.addQueryStringParameter("type","西药");
            params.addQueryStringParameter("office","康宁综合科");
            params.addQueryStringParameter("describe",describe);
            params.addQueryStringParameter("rxType",""+recipe_type);
            // The lines are serialized as one JSON array and sent with content type
            // application/json.
            params.addBodyParameter("recipelItem",ja.toString(),"application/json");
            Log.i(tag,"recipelItem:"+ja.toString());

            params=ParamUtil.encryptParams(params);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    lodingDialog.dismiss();
                    Log.i(tag,result);
                    CommonBean data= JSON.parseObject(result, new TypeReference<CommonBean>() {
                    });
                    // The server message is shown on every reply, and the screen closes only when
                    // the result is true.
                    ToastUtils.showLongToast(data.getMessage());
                    if(ApiConstants.tokenFailCode.equals(data.getCode())){
                        loginFun(0);
                    }
                    if(data.getResult()){
                            finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    lodingDialog.dismiss();
                    ToastUtils.showLongToast("获取数据失败！");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }

    }
    @Override
    public void setIdCardInfo(JSONObject data){
        try{
            // The data must hold a words_result object whose named entries each carry a "words"
            // string. A missing entry throws, and the exception is logged, so fields set before it
            // keep their new values.
            String idCode=data.getJSONObject("words_result").getJSONObject("公民身份号码").getString("words");
            edt_patient_code.setText(idCode);
            edt_patient_name.setText(data.getJSONObject("words_result").getJSONObject("姓名").getString("words"));
            String sex=data.getJSONObject("words_result").getJSONObject("性别").getString("words");
            // Any gender text containing "男" selects index 0; anything else, null included,
            // selects index 1.
            if(sex!=null&&sex.contains("男")){
                labelsView_sex.setSelects(0);
            }else{
                labelsView_sex.setSelects(1);
            }
            // The age is worked out from the ID number itself, not read from the scan.
            edt_patient_age.setText(""+getAgeByIDNumber(idCode));
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /*
    * 获取标签库
    * */
    public void getLabelsData(){
        try{
            // This always fetches the first 30 tags. onError is empty, so a failure leaves the tag
            // labels blank without telling the user.
            RequestParams params = ParamUtil.generateRequestParams(ApiConstants.hostUrl + "tags/list",this);
            params.addQueryStringParameter("pageNo","1");
            params.addQueryStringParameter("pageSize","30");
            params=ParamUtil.encryptParams(params);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(tag,"标签："+result);
                    JSONObject data=JSONObject.parseObject(result);
                    if(data.getBoolean("result")){
                        JSONArray ja=data.getJSONObject("data").getJSONArray("list");
                        if(ja.size()>0){
                            setTags(ja);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }
    public void setTags(JSONArray array){
        // Each JSON object becomes a Tags object with its code, id and name. The name is the label
        // text, and the whole object is the data the tag listener receives and takes tagId from.
        List<Tags> list=new ArrayList<>();
        for(int i=0;i<array.size();i++){
            Tags tag=new Tags();
            JSONObject jo=array.getJSONObject(i);
            tag.setCode(jo.getString("code"));
            tag.setId(jo.getString("id"));
            tag.setName(jo.getString("name"));
            list.add(tag);
        }
        labelsView.setLabels(list, new LabelsView.LabelTextProvider<Tags>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, Tags data) {
                return data.getName();
            }
        });
    }
}
