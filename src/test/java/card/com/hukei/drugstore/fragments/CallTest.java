/*
 * Walks the consultation flows: a doctor or pharmacist is picked from a home tile or menu, the
 * repeat-visit dialog is answered, and the patient or prescription form is filled, reaching
 * StartCallActivity and the TRTC room. The called side is simulated through the test server's IM
 * relay. relayed reads what the app sent to a user, and server.imSend delivers the doctor's or
 * pharmacist's answers as JSON with a msg field. The main field holds the activity opened by the
 * latest openDoctors, openPharmacists or openMain, so helpers that look up the next screen need
 * one of those to run first.
 */
package card.com.hukei.drugstore.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.ImagesViewActivity;
import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.activity.StartCallActivity;
import card.com.hukei.drugstore.activity.video.TRTCMainActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.MenuBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doctor consultation, prescription consultation, medication consultation, profiles, remote review. */
public class CallTest extends AppTest {
    private MainNewActivity main;

    /**
     * Opens the doctors tile on the home fragment and waits for the 3 seeded doctors.
     */
    private DoctorsFragment openDoctors() throws Exception {
        main = openMain();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_home_doctors));
        DoctorsFragment doctors = fragment(main, DoctorsFragment.class);
        waitFor(() -> doctors.adapter.getItemCount() == 3);
        return doctors;
    }

    /**
     * tile picks which home entry opens the pharmacist list, medication or prescription
     * consultation; either way 2 pharmacists load.
     */
    private PharmacistFragment openPharmacists(int tile) throws Exception {
        main = openMain();
        click(fragment(main, HomeFragment.class).getView().findViewById(tile));
        PharmacistFragment pharmacists = fragment(main, PharmacistFragment.class);
        waitFor(() -> pharmacists.adapter.getItemCount() == 2);
        return pharmacists;
    }

    /** Taps a doctor's video icon and answers the repeat-visit question with 是. */
    private View videoAndYes(View row, View sure) {
        // The same sure popup asks the question and, on OK, moves on; callers pass in their own
        // fragment's popup.
        click(row.findViewById(R.id.img_video));
        assertEquals("您是否已在线下医院就诊过，此次为复诊？", text(sure, R.id.tv_content));
        click(sure.findViewById(R.id.tv_ok));
        return sure;
    }

    /** The messages the IM relay holds for a user, as that user's app fetches them. */
    private JSONArray relayed(String user) throws Exception {
        // Each element carries a text field holding the app's JSON message, which tests parse a
        // second time.
        return JSON.parseArray(get("im/poll?user=" + user));
    }

    @Test
    public void doctorConsultationFromAnIdCardPictureToTheVideoRoom() throws Exception {
        DoctorsFragment doctors = openDoctors();
        // Answering yes opens the patient form.
        videoAndYes(rows(doctors.f_doctors_recyclerview).get(0), doctors.dialogPopupSureWindow.getContentView());
        assertTrue(doctors.writeInfoPopupWindow.isShowing());
        View form = doctors.writeInfoPopupWindow.getContentView();
        // The ID-card picture is staged on the device and picked for the form, which fills code,
        // name and sex from the recognised card.
        File card = onDevice("idcard.png", "DCIM/idcard.png");
        click(form.findViewById(R.id.ll_idcard));
        pick(main, card);
        waitFor(() -> "330106199005011245".equals(text(form, R.id.edt_code)));
        assertEquals("吴晓梅", text(form, R.id.edt_name));
        assertEquals(Collections.singletonList("女"), ((LabelsView) form.findViewById(R.id.labelsView_sex)).getSelectLabelDatas());
        click(form.findViewById(R.id.tv_ok));

        StartCallActivity call = awaitNext(main, StartCallActivity.class);
        assertEquals("张伟医生", text(call.getWindow().getDecorView(), R.id.tv_name));
        // The first relayed message to the doctor is the invitation; its text is JSON with msg
        // call_video and the patient's code and name.
        JSONObject invitation = JSON.parseObject(relayed("D2001").getJSONObject(0).getString("text"));
        assertEquals("call_video", invitation.getString("msg"));
        assertEquals("330106199005011245", invitation.getString("code"));
        assertEquals("吴晓梅", invitation.getString("name"));

        // The doctor's accept carries room 1001, which closes the waiting screen and opens the
        // room with that number.
        server.imSend("D2001", "E1001", "{\"msg\":\"call_video_accept\",\"room_id\":\"1001\",\"cardPractising\":\"doctor/card.png\"}");
        waitFor(call::isFinishing);
        TRTCMainActivity room = awaitNext(main, TRTCMainActivity.class);
        assertEquals("视频通话  房间号：1001", text(room.getWindow().getDecorView(), R.id.tv_room));
        // Hanging up finishes the room at once and sends call_video_cancel to the doctor through
        // the relay.
        click(room.findViewById(R.id.tv_hangup));
        assertTrue(room.isFinishing());
        waitFor(() -> relayed("D2001").toJSONString().contains("call_video_cancel"));
    }

    @Test
    public void noRepeatVisitInvalidIdAndBusyDoctorStopTheCall() throws Exception {
        DoctorsFragment doctors = openDoctors();
        View sure = doctors.dialogPopupSureWindow.getContentView();
        click(rows(doctors.f_doctors_recyclerview).get(0).findViewById(R.id.img_video));
        // Answering no stops at the toast and never opens the patient form.
        click(sure.findViewById(R.id.tv_cancel));
        assertEquals("您的病症未确诊，请到医院确诊后再复诊购药。抱歉不能给您开具处方!", toast());
        assertFalse(doctors.writeInfoPopupWindow.isShowing());

        videoAndYes(rows(doctors.f_doctors_recyclerview).get(1), sure);
        View form = doctors.writeInfoPopupWindow.getContentView();
        ((EditText) form.findViewById(R.id.edt_code)).setText("110105198503123415");
        click(form.findViewById(R.id.tv_ok));
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        ((EditText) form.findViewById(R.id.edt_code)).setText("110105198503123416");
        click(form.findViewById(R.id.tv_ok));
        // The second doctor is busy: the valid form ends in the busy toast and no call screen
        // starts.
        waitForToast("该医生正在视频通话中，请稍后在试！");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCalledSideRefusingOrHangingUpClosesTheCall() throws Exception {
        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_pharmacist);
        videoAndYes(rows(pharmacists.f_doctors_recyclerview).get(0), pharmacists.dialogPopupSureWindow.getContentView());
        StartCallActivity call = awaitNext(main, StartCallActivity.class);
        // A refusal closes the call screen with the busy toast.
        server.imSend("P3001", "E1001", "{\"msg\":\"call_video_refuse\"}");
        waitFor(call::isFinishing);
        assertEquals("对方占线，请稍后再试！", toast());

        // An accept arriving afterwards still opens a room from main, and the called side's cancel
        // closes it with the hung-up toast.
        server.imSend("P3001", "E1001", "{\"msg\":\"call_video_accept\",\"room_id\":\"2002\"}");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        TRTCMainActivity room = next(main, TRTCMainActivity.class);
        server.imSend("P3001", "E1001", "{\"msg\":\"call_video_cancel\"}");
        waitFor(room::isFinishing);
        assertEquals("对方已挂断！", toast());
    }

    @Test
    public void medicationConsultationCallsThePharmacistStraightAway() throws Exception {
        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_pharmacist);
        // The medication tile titles main and lists pharmacists with their call status; yes goes
        // straight to the call without a form.
        assertEquals("用药咨询", text(main.getWindow().getDecorView(), R.id.title));
        View row = rows(pharmacists.f_doctors_recyclerview).get(0);
        assertEquals("无通话", text(row, R.id.tv_iscall));
        videoAndYes(row, pharmacists.dialogPopupSureWindow.getContentView());
        StartCallActivity call = awaitNext(main, StartCallActivity.class);
        // The pharmacist's id is passed as doctor_id, and the invitation is relayed to P3001.
        assertEquals("P3001", call.getIntent().getStringExtra("doctor_id"));
        assertEquals("call_video", JSON.parseObject(relayed("P3001").getJSONObject(0).getString("text")).getString("msg"));
    }

    @Test
    public void profilePopupOpensTheCertificate() throws Exception {
        DoctorsFragment doctors = openDoctors();
        // Tapping the third doctor's header opens the profile popup; its certificate image opens
        // the viewer with just that picture.
        click(rows(doctors.f_doctors_recyclerview).get(2).findViewById(R.id.ll_doctor_header));
        View profile = doctors.doctorsInfoPopupWindow.getContentView();
        assertTrue(doctors.doctorsInfoPopupWindow.isShowing());
        assertEquals("赵敏", text(profile, R.id.tv_name));
        assertEquals("心内科主任医师。", text(profile, R.id.tv_introduction));
        click(profile.findViewById(R.id.img_cardPractising));
        ImagesViewActivity viewer = next(main, ImagesViewActivity.class);
        assertEquals(Collections.singletonList(ApiConstants.picUrl + "doctor/card.png"), viewer.getIntent().getStringArrayListExtra("imageList"));
    }

    /** Adds a drug line to the prescription form: search, pick, usage 口服, frequency 一日三次. */
    private void addLine(PharmacistFragment pharmacists, String keyword) throws Exception {
        // Editing starts from the prescription form and opens the drug search, which first lists
        // drugs unfiltered.
        click(pharmacists.recipeUploadPopupWindow.getContentView().findViewById(R.id.tv_rx_edit));
        View search = pharmacists.drugListSearchPopupWindow.getContentView();
        waitFor(() -> rows(search.findViewById(R.id.drug_recyclerView)).size() > 0);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // Waits for the filter to leave exactly one row starting with the keyword before picking
        // it, so the intended drug is added.
        waitFor(() -> rows(search.findViewById(R.id.drug_recyclerView)).size() == 1
                && text(rows(search.findViewById(R.id.drug_recyclerView)).get(0), R.id.name).startsWith(keyword));
        click(rows(search.findViewById(R.id.drug_recyclerView)).get(0));
        chooseUsage(pharmacists);
    }

    private void chooseUsage(PharmacistFragment pharmacists) {
        View detail = pharmacists.rxListDetailPopupWindow.getContentView();
        // Label children are tapped by position: 1 for usage and 2 for frequency.
        click(((android.view.ViewGroup) detail.findViewById(R.id.labelsView_use)).getChildAt(1));
        click(((android.view.ViewGroup) detail.findViewById(R.id.labelsView_frequency)).getChildAt(2));
        click(detail.findViewById(R.id.tv_ok));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void prescriptionConsultationUploadsThePrescriptionThenCalls() throws Exception {
        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_recipe);
        videoAndYes(rows(pharmacists.f_doctors_recyclerview).get(0), pharmacists.dialogPopupSureWindow.getContentView());
        View form = pharmacists.recipeUploadPopupWindow.getContentView();
        assertTrue(pharmacists.recipeUploadPopupWindow.isShowing());

        click(form.findViewById(R.id.tv_customer_search));
        // The customer search is a fragment found by tag on main; picking the second of its 3
        // customers fills the ID field.
        CustomerSearchListFragment customers = (CustomerSearchListFragment) main.getFragmentManager().findFragmentByTag("CustomerSearchListFragment");
        waitFor(() -> customers.adapter.getItemCount() == 3);
        click(rows(customers.f_doctors_recyclerview).get(1));
        assertEquals("310110199207084523", text(form, R.id.edt_code));
        ((EditText) form.findViewById(R.id.edt_rxHospital)).setText("浙江省人民医院");
        ((EditText) form.findViewById(R.id.edt_rxDoctor)).setText("钱医生");
        click(form.findViewById(R.id.edt_rxDate));
        // pickDay takes a zero-based month, so 2026, 11, 16 fills 2026-12-16.
        pickDay(pharmacists.dateWindow.getContentView(), 2026, 11, 16);
        assertEquals("2026-12-16", text(form, R.id.edt_rxDate));
        // Without a prescription picture the form is refused.
        click(form.findViewById(R.id.tv_ok));
        assertEquals("请上传处方！", toast());

        File picture = onDevice("face_b.png", "DCIM/recipe.png");
        click(form.findViewById(R.id.ll_img_recipe));
        pick(main, picture);
        // The picked picture is uploaded; its key under upload/6/ later makes up recipelImg.
        waitFor(() -> server.files.keySet().stream().anyMatch(k -> k.startsWith("upload/6/")));
        addLine(pharmacists, "阿莫西林");
        // Staging a barcode picture lets the search screen's scan find a drug directly and open
        // its detail.
        onDevice("drug_barcode.png", "camera.png");
        click(pharmacists.recipeUploadPopupWindow.getContentView().findViewById(R.id.tv_rx_edit));
        click(pharmacists.drugListSearchPopupWindow.getContentView().findViewById(R.id.img_scan));
        waitFor(pharmacists.rxListDetailPopupWindow::isShowing);
        assertEquals("苯磺酸氨氯地平片", text(pharmacists.rxListDetailPopupWindow.getContentView(), R.id.tv_drug_name));
        // Child 2 of the quantity control raises the count from 1 to 2, the quantity checked for
        // the second line.
        click(((android.view.ViewGroup) pharmacists.rxListDetailPopupWindow.getContentView().findViewById(R.id.customcartview_num)).getChildAt(2));
        chooseUsage(pharmacists);
        click(form.findViewById(R.id.tv_ok));

        StartCallActivity call = awaitNext(main, StartCallActivity.class);
        // The new prescription is the fifth in the server's list; its id goes to the call screen
        // and into the relayed invitation.
        JSONObject created = server.db.getJSONArray("prescriptions").getJSONObject(4);
        assertEquals(created.getString("id"), call.getIntent().getStringExtra("recipelId"));
        assertEquals("P3001", created.getString("doctor"));
        assertEquals("310110199207084523", created.getString("customer"));
        assertEquals(ApiConstants.picUrl + server.files.keySet().stream().filter(k -> k.startsWith("upload/6/")).findFirst().get(), created.getString("recipelImg"));
        JSONArray items = created.getJSONArray("items");
        // The keyword line comes first and the scanned one second, each with the chosen usage.
        assertEquals("DR002", items.getJSONObject(0).getString("drugCode"));
        assertEquals("DR005", items.getJSONObject(1).getString("drugCode"));
        assertEquals("每次 1 粒", items.getJSONObject(0).getString("dosage"));
        assertEquals(1, items.getJSONObject(0).getIntValue("quantity"));
        assertEquals(2, items.getJSONObject(1).getIntValue("quantity"));
        assertEquals(created.getString("id"), JSON.parseObject(relayed("P3001").getJSONObject(0).getString("text")).getString("recipelId"));
    }

    @Test
    public void doctorListsPageOnAfterARefreshOrAFailedLoad() throws Exception {
        DoctorsFragment doctors = openDoctors();
        // Eight copies of the first doctor make 11: a refresh reloads the first 10 and load-more
        // brings the 11th.
        moreRows("doctors", 0, 8);
        assertTrue(doctors.f_doctors_refreshLayout.autoRefresh());
        waitFor(() -> doctors.adapter.getItemCount() == 10);
        assertTrue(doctors.f_doctors_refreshLayout.autoLoadMore());
        waitFor(() -> doctors.adapter.getItemCount() == 11);

        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_pharmacist);
        // Eighteen copies of row 3 join the 2 pharmacists, making 20; after the offline attempt
        // the next load-more still fetches the second page of 10.
        moreRows("doctors", 3, 18);
        assertTrue(pharmacists.f_doctors_refreshLayout.autoRefresh());
        waitFor(() -> pharmacists.adapter.getItemCount() == 10);
        offline(pharmacists.f_doctors_refreshLayout::autoLoadMore);
        assertTrue(pharmacists.f_doctors_refreshLayout.autoLoadMore());
        waitFor(() -> pharmacists.adapter.getItemCount() == 20);
    }

    @Test
    public void theConsultationFormsListsPageOnAfterAFailedLoad() throws Exception {
        // Seventeen more customers make 20, two full pages; the drug search is checked the same
        // way with 12 more drugs.
        moreRows("customers", 0, 17);
        moreRows("drugs", 0, 12);
        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_recipe);
        videoAndYes(rows(pharmacists.f_doctors_recyclerview).get(0), pharmacists.dialogPopupSureWindow.getContentView());
        View form = pharmacists.recipeUploadPopupWindow.getContentView();
        click(form.findViewById(R.id.tv_customer_search));
        CustomerSearchListFragment customers = (CustomerSearchListFragment) main.getFragmentManager().findFragmentByTag("CustomerSearchListFragment");
        waitFor(() -> customers.adapter.getItemCount() == 10);
        offline(customers.f_doctors_refreshLayout::autoLoadMore);
        assertTrue(customers.f_doctors_refreshLayout.autoLoadMore());
        waitFor(() -> customers.adapter.getItemCount() == 20);

        click(form.findViewById(R.id.tv_rx_edit));
        View search = pharmacists.drugListSearchPopupWindow.getContentView();
        RecyclerView drugs = search.findViewById(R.id.drug_recyclerView);
        SmartRefreshLayout more = search.findViewById(R.id.refreshLayout);
        waitFor(() -> drugs.getAdapter().getItemCount() == 10);
        offline(more::autoLoadMore);
        assertTrue(more.autoLoadMore());
        waitFor(() -> drugs.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aPrescriptionTakesAtMostFiveLines() throws Exception {
        PharmacistFragment pharmacists = openPharmacists(R.id.ll_home_recipe);
        videoAndYes(rows(pharmacists.f_doctors_recyclerview).get(0), pharmacists.dialogPopupSureWindow.getContentView());
        // Five lines fill the prescription; the sixth edit is refused with a toast and the search
        // stays closed.
        for (String drug : new String[]{"阿莫西林", "连花清瘟", "奥美拉唑", "维生素C", "阿司匹林"}) {
            addLine(pharmacists, drug);
        }
        click(pharmacists.recipeUploadPopupWindow.getContentView().findViewById(R.id.tv_rx_edit));
        assertEquals("处方明细项不能超出5项", toast());
        assertFalse(pharmacists.drugListSearchPopupWindow.isShowing());
    }

    @Test
    public void remoteReviewCallsAPharmacistWithTheWaitingPrescription() throws Exception {
        main = openMain();
        main.menuClick(new MenuBean("处方记录", "check", "menu_check", R.color.theme_main_color));
        PrescriptionFragment records = fragment(main, PrescriptionFragment.class);
        // The check menu lists 4 prescriptions; the third is the one still waiting.
        waitFor(() -> records.adapter.getItemCount() == 4);
        View waiting = rows(records.f_check_recyclerview).get(2);
        assertEquals("待审核", text(waiting, R.id.check_status));
        click(waiting.findViewById(R.id.tv_check));
        // Its check button opens a pharmacist picker fragment found by tag on main.
        PharmacistSelectFragment select = (PharmacistSelectFragment) main.getFragmentManager().findFragmentByTag("PharmacistSelectFragment");
        waitFor(() -> select.adapter.getItemCount() == 2);
        // more pharmacists since: a refresh pages on again
        moreRows("doctors", 3, 9);
        // Nine copies of row 3 make 11 pharmacists: a refresh shows 10 and load-more the 11th.
        assertTrue(select.f_doctors_refreshLayout.autoRefresh());
        waitFor(() -> select.adapter.getItemCount() == 10);
        assertTrue(select.f_doctors_refreshLayout.autoLoadMore());
        waitFor(() -> select.adapter.getItemCount() == 11);
        // Calling from the picker passes the waiting prescription's id and patient name to the
        // call screen.
        click(rows(select.f_doctors_recyclerview).get(0).findViewById(R.id.img_video));
        StartCallActivity call = awaitNext(main, StartCallActivity.class);
        assertEquals("R0002", call.getIntent().getStringExtra("recipelId"));
        assertEquals("林小红", call.getIntent().getStringExtra("name"));
    }
}
