/*
 * Drives the online-inquiry screen (HelpAssistActivity) and the shop-info add-drug form end to end
 * against StubServer, starting from the main screen of a logged-in pharmacist. The tests reach the
 * inquiry screen through the home tile and its confirm popup. They then check what the screen
 * shows, the toast for each rejected input, and, when a record is created, the rows in the stub
 * database.
 */
package card.com.hukei.drugstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.MenuBean;
import card.com.hukei.drugstore.fragments.HomeFragment;
import card.com.hukei.drugstore.fragments.PrescriptionFragment;
import card.com.hukei.drugstore.fragments.ShopInfoFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Online inquiry (assisted prescription), adding a drug to the catalogue. */
public class AssistTest extends AppTest {
    /**
     * main and assist are set by openAssist, or by the last test itself, and the helpers below
     * read them.
     */
    private MainNewActivity main;
    private HelpAssistActivity assist;

    /**
     * Waits until labelsView holds five labels and the drug list has rows, because the clicks that
     * follow need both to be in place.
     */
    private void openAssist() throws Exception {
        main = openMain();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_home_inquiry));
        click(latestPopup().findViewById(R.id.tv_ok));
        assist = next(main, HelpAssistActivity.class);
        waitFor(() -> assist.labelsView.getChildCount() == 5 && assist.adapter.getItemCount() > 0);
    }

    private static View child(ViewGroup labels, int i) {
        return labels.getChildAt(i);
    }

    /** Opens the drug of the list's only row, once the list shows only it. */
    private void pickOnlyDrug(String name) throws Exception {
        // Waiting for a single row with this name lets the reply for the typed search arrive
        // first. Tapping row 0 earlier could open a drug from the unfiltered list.
        waitFor(() -> assist.adapter.getItemCount() == 1 && assist.adapter.getItem(0).getName().equals(name));
        click(rows(assist.drug_recyclerView).get(0));
        assertEquals(View.VISIBLE, assist.ll_drug_edit.getVisibility());
    }

    /**
     * Adds the drug being edited as a prescription line. Usage and frequency are chosen by their
     * 0-based position in each label view.
     */
    private void line(int use, int frequency) {
        click(child(assist.labelsView_use, use));
        click(child(assist.labelsView_frequency, frequency));
        click(assist.findViewById(R.id.tv_drug_ok));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void assistedPrescriptionGoesToTheRecords() throws Exception {
        openAssist();
        // The third label narrows the drug list to two rows. The first row is then edited with a
        // dose of 2.50, and one tap on the counter's third child gives the 2 boxes that the line
        // text shows.
        click(child(assist.labelsView, 2));
        waitFor(() -> assist.adapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, assist.refreshLayout.getVisibility());
        click(rows(assist.drug_recyclerView).get(0));
        assertEquals("苯磺酸氨氯地平片", assist.tv_drug_name.getText().toString());
        assist.edt_dosage.setText("2.50");
        click(((ViewGroup) assist.customcartview_num).getChildAt(2));
        line(1, 0);
        // The line text joins name, packing, quantity, usage, frequency and dose, with 2.50
        // written as 2.5.
        assertEquals("苯磺酸氨氯地平片  5mg*7片  2盒  口服  一日一次  每次 2.5 片", text(rows(assist.recyclerView_prescription).get(0), R.id.tv_content));

        assist.et_search.setText("糠酸");
        pickOnlyDrug("糠酸莫米松乳膏");
        // This drug fills its dose with 适量 rather than a number, and the line is still added,
        // which makes two lines.
        assertEquals("适量", assist.edt_dosage.getText().toString());
        line(0, 1);

        // The barcode picture is placed as camera.png before the scan. The scan screen then
        // finishes by itself, and its result opens the drug with packing 5mg*7片 for editing.
        onDevice("drug_barcode.png", "camera.png");
        click(assist.findViewById(R.id.img_scan));
        Started<QRCBarCodeScanActivity> scanner = nextForResult(assist, QRCBarCodeScanActivity.class);
        waitFor(scanner.activity::isFinishing);
        returnResult(assist, scanner);
        waitFor(() -> "5mg*7片".equals(assist.tv_packing.getText().toString()) && assist.ll_drug_edit.getVisibility() == View.VISIBLE);
        // Cancelling the scanned drug adds no line. Deleting the second line then leaves only the
        // first drug.
        click(assist.findViewById(R.id.tv_drug_cancel));
        click(rows(assist.recyclerView_prescription).get(1).findViewById(R.id.img_del));
        assertEquals(1, assist.prescriptionAdapter.getItemCount());

        // A valid ID number fills the age field by itself, so only the name and sex are entered.
        assist.edt_patient_code.setText("440305197802261635");
        assertFalse(assist.edt_patient_age.getText().toString().isEmpty());
        assist.edt_patient_name.setText("黄志强");
        click(child((ViewGroup) assist.findViewById(R.id.labelsView_sex), 0));
        // The symptom popup lists five entries. Picking the first two joins them into the
        // complaint field with a full-width comma.
        click(assist.findViewById(R.id.ll_symptom_sel));
        View symptoms = latestPopup();
        waitFor(() -> rows(symptoms.findViewById(R.id.recyclerViewContent)).size() == 5);
        click(rows(symptoms.findViewById(R.id.recyclerViewContent)).get(0));
        click(rows(symptoms.findViewById(R.id.recyclerViewContent)).get(1));
        click(symptoms.findViewById(R.id.btn_ok));
        assertEquals("咳嗽，发热", assist.edt_patient_describe.getText().toString());
        click(assist.findViewById(R.id.ll_diagnosis_sel));
        View diagnoses = latestPopup();
        waitFor(() -> rows(diagnoses.findViewById(R.id.recyclerViewContent)).size() == 3);
        click(rows(diagnoses.findViewById(R.id.recyclerViewContent)).get(0));
        assertEquals("上呼吸道感染", assist.edt_patient_description.getText().toString());
        // Submitting finishes the screen with a success toast and appends the prescription as the
        // fifth record, at index 4 in the stub database.
        click(assist.findViewById(R.id.tv_ok));
        waitFor(assist::isFinishing);
        assertEquals("处方提交成功！", toast());

        // The records screen then shows five rows. The new one is first and waits for a signature,
        // and its stored line is DR005 with quantity 2.
        main.menuClick(new MenuBean("处方记录", "check", "menu_check", R.color.theme_main_color));
        PrescriptionFragment records = fragment(main, PrescriptionFragment.class);
        waitFor(() -> records.getView() != null && rows((android.support.v7.widget.RecyclerView) records.getView().findViewById(R.id.f_check_recyclerview)).size() == 5);
        View newest = rows((android.support.v7.widget.RecyclerView) records.getView().findViewById(R.id.f_check_recyclerview)).get(0);
        assertEquals("姓名：黄志强", text(newest, R.id.tv_name));
        assertEquals("待签名", text(newest, R.id.check_status));
        JSONObject created = server.db.getJSONArray("prescriptions").getJSONObject(4);
        JSONArray items = created.getJSONArray("items");
        assertEquals("DR005", items.getJSONObject(0).getString("drugCode"));
        assertEquals(2, items.getJSONObject(0).getIntValue("quantity"));
        assertEquals("咳嗽，发热", created.getString("describe"));
        assertEquals("上呼吸道感染", created.getString("description"));
    }

    @Test
    public void drugLinesNeedUsageFrequencyAndAPositiveDoseAndStopAtFive() throws Exception {
        openAssist();
        assist.et_search.setText("阿莫西林");
        pickOnlyDrug("阿莫西林胶囊");
        // Each missing item is reported in turn: usage, then frequency, then a dose that is not
        // above 0.
        click(assist.findViewById(R.id.tv_drug_ok));
        assertEquals("请选择用法", toast());
        click(child(assist.labelsView_use, 1));
        click(assist.findViewById(R.id.tv_drug_ok));
        assertEquals("请选择频次", toast());
        click(child(assist.labelsView_frequency, 1));
        assist.edt_dosage.setText("0");
        click(assist.findViewById(R.id.tv_drug_ok));
        assertEquals("单次用量只能为数字，且必须大于0", toast());
        // This accepts the first line. The loop adds four more, which reaches the limit of five.
        assist.edt_dosage.setText("1");
        click(assist.findViewById(R.id.tv_drug_ok));
        for (int i = 1; i < 5; i++) {
            click(rows(assist.drug_recyclerView).get(0));
            line(1, 1);
        }
        // A sixth tap is refused before the edit panel opens, so the panel stays hidden and the
        // count stays at five.
        click(rows(assist.drug_recyclerView).get(0));
        assertEquals("处方明细项不能超出5项", toast());
        assertEquals(View.GONE, assist.ll_drug_edit.getVisibility());
        assertEquals(5, assist.prescriptionAdapter.getItemCount());
    }

    @Test
    public void anEmptyDiagnosisListIsNoFailure() throws Exception {
        // With the diagnoses table empty, the popup gets an empty list. That list must not show
        // the load-failure toast, and it must not start loading a further page.
        server.db.getJSONArray("diagnoses").clear();
        openAssist();
        click(assist.findViewById(R.id.ll_diagnosis_sel));
        settle();
        assertNotEquals("获取数据失败！", toast());
        assertFalse(((SmartRefreshLayout) latestPopup().findViewById(R.id.refreshLayout)).autoLoadMore());
    }

    @Test
    public void thePatientIsCheckedBeforeSubmitting() throws Exception {
        openAssist();
        // Each row pairs an ID field value with its expected toast. The number ending in 4 fails
        // only at its check character: its first 17 weighted digits sum to 282, which leaves 7
        // after mod 11, so 5 is required.
        String[][] steps = {{"", "请填写身份证"}, {"440305197802261634", "身份证无效，不是合法的身份证号码"}, {"440305197802261635", "请填写姓名"}};
        for (String[] step : steps) {
            assist.edt_patient_code.setText(step[0]);
            click(assist.findViewById(R.id.tv_ok));
            assertEquals(step[1], toast());
        }
        assist.edt_patient_name.setText("黄志强");
        click(assist.findViewById(R.id.tv_ok));
        assertEquals("请选择性别", toast());
        click(child((ViewGroup) assist.findViewById(R.id.labelsView_sex), 0));
        click(assist.findViewById(R.id.tv_ok));
        assertEquals("请填写主诉", toast());
        assist.edt_patient_describe.setText("头晕");
        assist.edt_patient_description.setText("高血压");
        click(assist.findViewById(R.id.tv_ok));
        assertEquals("请填写药品信息！", toast());
        // None of the rejected submits reaches the server, so the table keeps its four seeded
        // rows.
        assertEquals(4, server.db.getJSONArray("prescriptions").size());
    }

    @Test
    public void anAddedDrugIsFoundByTheDrugSearch() throws Exception {
        main = openMain();
        main.menuClick(new MenuBean("门店信息", "shopinfo", "menu_shopinfo", R.color.theme_main_color));
        settle();
        click(fragment(main, ShopInfoFragment.class).getView().findViewById(R.id.tv_add_drug));
        View form = latestPopup();
        // Each row fills one field, taps 确定 and expects the toast for the next empty field, which
        // fixes the order the form checks in.
        String[][] fields = {{"" + R.id.edt_name, "布洛芬缓释胶囊", "请填写规格！"}, {"" + R.id.edt_packing, "0.3g*20粒", "请填写销售单位！"},
                {"" + R.id.edt_prescriptionLarge, "盒", "请填写剂量单位！"}, {"" + R.id.edt_prescriptionSmall, "粒", "请填写生产产商！"},
                {"" + R.id.edt_factory, "中美天津史克制药有限公司", "产商简写！"}};
        // With nothing filled in, the drug name is asked for first.
        click(form.findViewById(R.id.tv_ok));
        assertEquals("请填写药品名称！", toast());
        for (String[] field : fields) {
            ((EditText) form.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
            click(form.findViewById(R.id.tv_ok));
            assertEquals(field[2], toast());
        }
        ((EditText) form.findViewById(R.id.edt_factoryShort)).setText("中美史克");
        ((EditText) form.findViewById(R.id.edt_barcode)).setText("6911234567891");
        // Once every field is filled, a confirmation popup appears before anything is sent.
        click(form.findViewById(R.id.tv_ok));
        View sure = latestPopup();
        assertEquals("确定要增加改药品目录吗?", text(sure, R.id.tv_content));
        click(sure.findViewById(R.id.tv_ok));
        waitForToast("药品添加成功！");

        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_home_inquiry));
        click(latestPopup().findViewById(R.id.tv_ok));
        assist = next(main, HelpAssistActivity.class);
        waitFor(() -> assist.adapter.getItemCount() > 0);
        // A search by the new barcode finds the added drug and shows its full factory name, not
        // the short one.
        assist.et_search.setText("6911234567891");
        pickOnlyDrug("布洛芬缓释胶囊");
        assertEquals("中美天津史克制药有限公司", assist.tv_factory.getText().toString());
    }
}
