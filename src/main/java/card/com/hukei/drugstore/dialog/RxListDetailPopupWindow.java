/*
 * Shows a full-screen popup where the user sets how one chosen drug is taken, then turns that
 * choice into a PrescriptionBean for the caller. setRxItemDetail must run first: it stores the
 * drug, fills the drug labels and resets usage, frequency, dosage, quantity and purchase state.
 * The label groups, the quantity stepper and the dosage field each write into fields of this
 * object. Tapping OK runs recipeItemAdd, which validates those fields and passes the built item to
 * the registered RxListItemDetailListener. Drugs whose external flag is "1" skip dosage entry and
 * send fixed text instead.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.DrugListBean;
import card.com.hukei.drugstore.bean.PrescriptionBean;
import card.com.hukei.drugstore.ui.CustomCartView;
import card.com.hukei.drugstore.utils.ToastUtils;

import com.donkingliang.labels.LabelsView;

import java.text.DecimalFormat;
import java.util.ArrayList;

// 处方项详情
public class RxListDetailPopupWindow extends PopupWindow {

    public static final String tag = DrugListSearchPopupWindow.class.getSimpleName();
    // 自定义接口
    private RxListItemDetailListener rxListItemDetailListener;
    TextView tv_close, tv_ok, tv_drug_unit, tv_drug_name, tv_drug_small_unit, tv_factory, tv_packing;
    public LinearLayout ll_small;
    EditText edt_dosage;
    LabelsView labelsView_use, labelsView_frequency;
    public LabelsView labelsView_buy_tag;
    CustomCartView customcartview_num;
    private View rootView;
    Activity context;
    /**
     * Set by setRxItemDetail; recipeItemAdd refuses to build an item while it is null.
     */
    public DrugListBean.PageBean.ListBean selectDrugBean;
    /**
     * Copied from the drug in setRxItemDetail; the value "1" makes the dosage field show fixed
     * text and turns off dosage validation.
     */
    String ExternalTag = ""; // 外用标识

    /**
     * Label text from the usage group; reset to empty for each new drug, and a null or empty value
     * stops recipeItemAdd.
     */
    String use;  // 用法
    String frequency; // 频次


    /** 是否已经购买 */
    private int buy_tag = 1;

    /**
     * Sent as the item's total quantity, as the quantity stepper sets it.
     */
    private int amount = 1;   // 总量


    /**
     * Inflates the layout, binds the views and wires every listener before the popup is
     * configured; any exception on the way is caught and logged.
     */
    public RxListDetailPopupWindow(Activity context) {
        super(context);
        try {
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_rx_list_detail, null);
            tv_close = (TextView) rootView.findViewById(R.id.tv_close);
            tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
            tv_drug_unit = (TextView) rootView.findViewById(R.id.tv_drug_unit);
            tv_drug_name = (TextView) rootView.findViewById(R.id.tv_drug_name);
            tv_drug_small_unit = (TextView) rootView.findViewById(R.id.tv_drug_small_unit);
            tv_factory = (TextView) rootView.findViewById(R.id.tv_factory);
            tv_packing = (TextView) rootView.findViewById(R.id.tv_packing);
            edt_dosage = (EditText) rootView.findViewById(R.id.edt_dosage);
            ll_small = (LinearLayout) rootView.findViewById(R.id.ll_small);
            labelsView_buy_tag = (LabelsView) rootView.findViewById(R.id.labelsView_buy_tag);
            customcartview_num = (CustomCartView) rootView.findViewById(R.id.customcartview_num);
            customcartview_num.setUpdateGoodsQuantityListener(new CustomCartView.UpdateGoodsQuantityListener() {
                @Override
                public void updateGoodsQuantity(int quantity) {
                    // Keeps the stepper's latest value, so recipeItemAdd sends it without reading
                    // the view.
                    amount = quantity;
                }
            });
            labelsView_use = (LabelsView) rootView.findViewById(R.id.labelsView_use);
            labelsView_frequency = (LabelsView) rootView.findViewById(R.id.labelsView_frequency);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // recipeItemAdd calls the listener without its own null check, so OK only
                        // runs it once a listener is registered; exceptions during building are
                        // logged, not shown.
                        if (rxListItemDetailListener!=null){
                            recipeItemAdd();
                        }
                    }catch (Exception e){
                        Log.i(tag,e.toString());
                    }
                }
            });
            // The labels must exist before setRxItemDetail clears or preselects them.
            initlabels();
            this.setContentView(rootView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // Translucent black (alpha 0x66) covers the screen behind the panel.
            ColorDrawable dw = new ColorDrawable(0x66000000);
            this.setBackgroundDrawable(dw);
            this.update();
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A finger lifted above the top edge of pop_layout, on the dimmed area over
                    // the panel, dismisses the popup; returning true consumes every touch on the
                    // root view.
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
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * 点击item相对应控件的自定义接口
     */
    public interface RxListItemDetailListener {
        void addItemDetailRecipel(PrescriptionBean item);


    }

    /**
     * item点击事件
     */
    public RxListItemDetailListener getRxListItemDetailListener() {
        return rxListItemDetailListener;
    }

    /**
     * item点击事件
     */
    public void setRxListItemDetailListener(RxListItemDetailListener rxListItemDetailListener) {
        this.rxListItemDetailListener = rxListItemDetailListener;
    }




    /**
     * Fills the three label groups with fixed choices: usage and frequency keep the chosen label's
     * text, while the purchase group keeps its index.
     */
    protected void initlabels() {
        ArrayList<String> label_use = new ArrayList<>();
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
        labelsView_use.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // The label data is the label text, so choosing 口服 sets use to "口服".
                use = "" + data;
            }
        });

        ArrayList<String> label_frequency = new ArrayList<>();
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
                frequency = "" + data;
            }
        });


        ArrayList<String> label_buy_tags = new ArrayList<>();
        label_buy_tags.add("未购买");
        label_buy_tags.add("已购买");

        labelsView_buy_tag.setLabels(label_buy_tags);
        // Preselects index 1 so the view agrees with the starting value of buy_tag.
        labelsView_buy_tag.setSelects(1);

        labelsView_buy_tag.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only a newly selected label changes buy_tag; the deselect event of the previous
                // label is ignored.
                if (isSelect) {
                    buy_tag = position;
                    Log.i(tag, "" + buy_tag);
                }
            }
        });
    }

    /**
     * Checks, in order, the drug, the usage, the frequency and, for non-external drugs, the
     * dosage. It stops at the first failure with a toast, else builds the item and hands it to the
     * listener, which must already be set.
     */
    public void recipeItemAdd() {
        String dosage = edt_dosage.getText().toString();
        if (selectDrugBean == null){
            ToastUtils.showLongToast("请选择药品");
            return;
        }
        if (use==null||use.isEmpty()||"".equals(use)){
            ToastUtils.showLongToast("请选择用法");
            return;
        }
        if (frequency==null||frequency.isEmpty()||"".equals(frequency)){
            ToastUtils.showLongToast("请选择频次");
            return;
        }
        if (!"1".equals(ExternalTag)){
            if (dosage==null||dosage.isEmpty()||"".equals(dosage)){
                ToastUtils.showLongToast("请填写单次用量");
                return;
            }else if (!isDoubleGreaterZero(dosage)||!isDoubleGreaterZero(getDecimalFormat(new Double(dosage)))){
                ToastUtils.showLongToast("单次用量只能为数字，且必须大于0");
                return;
            }
            // The value is known to parse here because isDoubleGreaterZero() accepted it, and it
            // stays above 0 with three decimals.
            dosage = getDecimalFormat(new Double(dosage));
            // Writes the normalised value back, so the field shows what is sent; "1.50" becomes
            // "1.5".
            edt_dosage.setText(dosage);

            // With a dosage of 2 this gives "每次 2".
            dosage = "每次 "+dosage;

        }


        // The quantity goes as text from amount, and the large unit comes from its label. The
        // dosage gets a space and the small-unit text appended, giving "每次 2 " plus that unit. For
        // external drugs it is "适量 ", since the small unit was blanked.
        PrescriptionBean data = new PrescriptionBean(selectDrugBean.getCode(), selectDrugBean.getName(),
                selectDrugBean.getPacking(), amount + "", tv_drug_unit.getText().toString(),
                use,       // 用法
                frequency,       // 频次
                dosage + " " + tv_drug_small_unit.getText(), buy_tag);
        rxListItemDetailListener.addItemDetailRecipel(data);


    }

    /**
     * 设置处方项详情信息
     */
    public void setRxItemDetail(DrugListBean.PageBean.ListBean dataBean) {
        Log.i(tag, "选取");

        // Every input is reset below, so no choice made for an earlier drug carries into this one.
        selectDrugBean = dataBean;

        tv_drug_unit.setText(dataBean.getPrescriptionLarge());
        tv_drug_small_unit.setText(dataBean.getPrescriptionSmall());
        tv_factory.setText(dataBean.getFactory());
        tv_packing.setText(dataBean.getPacking());
        tv_drug_name.setText(dataBean.getName());

        labelsView_use.clearAllSelect();
        labelsView_frequency.clearAllSelect();
        // Default single dosage of 1; it is replaced below for external drugs.
        edt_dosage.setText("1");
        use = "";
        frequency = "";
        customcartview_num.setGoodsQuantity(1);
        ExternalTag = dataBean.getExternalTag();
        // External drugs show fixed text that cannot take focus for editing, and drop the small
        // unit; recipeItemAdd then sends that text unchanged.
        if ("1".equals(ExternalTag)) {
            edt_dosage.setText("适量");
            edt_dosage.setFocusable(false);
            tv_drug_small_unit.setText("");
        } else {
            // Focus is turned back on because an earlier external drug may have left the field
            // unfocusable.
            edt_dosage.setFocusableInTouchMode(true);
        }

        buy_tag = 1;
        labelsView_buy_tag.setSelects(1);

    }

    /**
     * 判断是否为大于0的数字
     */
    public boolean isDoubleGreaterZero(String str) {
        // Returns true only for text that Double.parseDouble accepts and that is above 0; "abc",
        // "0" and "-1" all give false.
        try {
            Double result = Double.parseDouble(str);
            if (result>0) {
                return true;
            }
        } catch (NumberFormatException e) {
            Log.i(tag, e.toString());
        }
        return false;
    }

    /**
     * Formats with at most three decimals and no trailing zeros: 2.50 gives "2.5" and 1.23456
     * gives "1.235". A null input returns "0.0".
     */
    public String getDecimalFormat(Double data) {
        String result = "0.0";
        DecimalFormat df = new DecimalFormat("#.###");
        if (data != null) {
            try {
                result = df.format(data);
            } catch (Exception e) {
                Log.i(tag, e.toString());
            }
        }

        return result;
    }
}
