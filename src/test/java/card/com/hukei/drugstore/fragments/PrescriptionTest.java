/*
 * Exercises the prescription records screen end to end: each test logs in, opens the records menu
 * of a fresh main activity and waits until the list holds a known number of records. The helpers
 * then find rows by prescription id, pick dates, register a face and run a face check, so tests
 * can drive review, dispensing and double-check. Registering a face must come before any face
 * check, since a check is run with the same picture file. Each test finishes by asserting on row
 * text, toasts or the server's stored data.
 */
package card.com.hukei.drugstore.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.JCVideoPlayerCusActivity;
import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.bean.MenuBean;
import card.com.hukei.drugstore.face.FaceSignCheckActivity;
import card.com.hukei.drugstore.face.FaceSignCheckDoctorActivity;
import card.com.hukei.drugstore.face.RegActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Records, review, dispensing, double-check, video, face registration. */
public class PrescriptionTest extends AppTest {
    /**
     * Built fresh in each test by openRecordsWith; the helpers below read it, so a test must open
     * the records first.
     */
    private MainNewActivity main;
    /**
     * The records fragment found inside main; its adapter, popups and date window are read
     * directly by the tests.
     */
    private PrescriptionFragment records;

    private void openRecords() throws Exception {
        // Four is the number of prescriptions the server holds before a test adds any.
        openRecordsWith(4);
    }

    /** The record row of a prescription, after the list shows it. */
    private View row(String id) {
        // Row i is taken to match adapter item i, which only holds while every row is laid out. A
        // missing id ends the test with an AssertionError rather than returning null.
        List<View> rows = rows(records.f_check_recyclerview);
        for (int i = 0; i < rows.size(); i++) {
            if (records.adapter.getItem(i).getString("id").equals(id)) {
                return rows.get(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    private void pickDate(int id, int year, int month, int day) throws Exception {
        // The tapped date field opens dateWindow, whose content view pickDay then drives.
        click(records.getView().findViewById(id));
        pickDay(records.dateWindow.getContentView(), year, month, day);
    }

    /** Registers the logged-in employee's face from a picture on the device, through store info, and goes back to the records. */
    private File registerFace(String picture) throws Exception {
        // The picture is copied onto device storage under DCIM, where the registration screen can
        // pick it.
        File face = onDevice(picture, "DCIM/" + picture);
        main.menuClick(new MenuBean("门店信息", "shopinfo", "menu_shopinfo", R.color.theme_main_color));
        settle();
        // Registration starts from the store info fragment, so the menu switch above and settle()
        // must come first.
        click(fragment(main, ShopInfoFragment.class).getView().findViewById(R.id.tv_face_register));
        RegActivity reg = next(main, RegActivity.class);
        pick(reg, face);
        // The success toast is read only after RegActivity finishes, so it belongs to this
        // registration.
        waitFor(reg::isFinishing);
        assertEquals("人脸注册成功！", toast());
        // Switching back to the records menu lets the caller tap row buttons right after this
        // returns. The returned file is reused as the face in later checks.
        main.menuClick(new MenuBean("处方记录", "check", "menu_check", R.color.theme_main_color));
        return face;
    }

    /** Runs a face check that the records screen started, with a picture. */
    private void faceCheck(Class<? extends Activity> check, File face) throws Exception {
        // Captures the check activity the records screen started for a result. returnResult then
        // hands that result back to main, which decides what follows.
        Started<? extends Activity> started = nextForResult(main, check);
        pick(started.activity, face);
        waitFor(started.activity::isFinishing);
        returnResult(main, started);
    }

    @Test
    public void recordsShowStatusMaskedIdAndFilterByKeyword() throws Exception {
        openRecords();
        View refused = row("R0004");
        assertEquals("审核未通过", text(refused, R.id.check_status));
        // Only the last six digits of the ID number stay visible.
        assertEquals("身份证号：************123416", text(refused, R.id.tv_code));
        assertEquals("用法剂量不适宜", text(refused, R.id.tv_reason));
        click(row("R0003").findViewById(R.id.tv_view));
        assertTrue(records.prescriptionPopupWindow.isShowing());

        ((EditText) records.getView().findViewById(R.id.edt_search)).setText("林小红");
        click(records.getView().findViewById(R.id.tv_search));
        // A keyword search narrows the four records to one, R0002.
        waitFor(() -> records.adapter.getItemCount() == 1);
        assertEquals("R0002", records.adapter.getItem(0).getString("id"));
    }

    @Test
    public void eachStatusShowsItsButtons() throws Exception {
        openRecords();
        // Each inner array holds a prescription id followed by its buttons in screen order. R0001
        // lists none, so its row must show no buttons at all.
        String[][] expected = {{"R0001"}, {"R0002", "查看处方", "医师问诊", "店长审方"},
                {"R0003", "查看处方", "视频", "调配", "复核"}, {"R0004", "查看处方", "视频"}};
        for (String[] e : expected) {
            // The buttons are the children of tv_view's parent, so texts() reads them in layout
            // order.
            View buttons = (View) row(e[0]).findViewById(R.id.tv_view).getParent();
            assertEquals(java.util.Arrays.asList(e).subList(1, e.length), texts(buttons));
        }
    }

    @Test
    public void datesFilterAndAnEndWithoutStartIsRefused() throws Exception {
        openRecords();
        pickDate(R.id.tv_end_date, 2026, 11, 14);
        // Month is zero-based: passing 11 yields December, "2026-12-14".
        assertEquals("2026-12-14", records.tv_end_date.getText().toString());
        click(records.getView().findViewById(R.id.tv_search));
        settle();
        // An end date without a start date is refused with a toast, and the list is left as it
        // was.
        assertEquals("请选择开始时间", toast());
        pickDate(R.id.tv_start_date, 2026, 11, 12);
        click(records.getView().findViewById(R.id.tv_search));
        // From the 12th to the 14th only two records remain, newest first: R0003, then R0002.
        waitFor(() -> records.adapter.getItemCount() == 2);
        assertEquals("R0003", records.adapter.getItem(0).getString("id"));
        assertEquals("R0002", records.adapter.getItem(1).getString("id"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Clones of the first stored prescription pad the list to 12 (4 + 8), more than one
            // page of 10.
            JSONObject copy = server.db.getJSONArray("prescriptions").getJSONObject(0).clone();
            // Days run 01 to 08 because i + 1 stays a single digit; going past nine copies would
            // break the date format.
            server.db.getJSONArray("prescriptions").add(copy.fluentPut("id", "X" + i).fluentPut("createDate", "2026-11-0" + (i + 1) + " 08:00:00"));
        }
        openRecordsWith(10);
        // A load attempted while the server is unreachable must not stop the next load from
        // fetching the rest.
        offline(records.f_check_refreshLayout::autoLoadMore);
        records.f_check_refreshLayout.autoLoadMore();
        waitFor(() -> records.adapter.getItemCount() == 12);
        // With all 12 records loaded nothing remains, so another load-more call returns false.
        assertFalse(records.f_check_refreshLayout.autoLoadMore());
    }

    /**
     * count is the size of the first page the list must reach before the test goes on.
     */
    private void openRecordsWith(int count) throws Exception {
        loggedIn("wangfang");
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.menuClick(new MenuBean("处方记录", "check", "menu_check", R.color.theme_main_color));
        records = fragment(main, PrescriptionFragment.class);
        waitFor(() -> records.adapter.getItemCount() == count);
    }

    @Test
    public void dispensingAndDoubleCheckRecordTheFaceCheckedEmployee() throws Exception {
        openRecords();
        File face = registerFace("face_a.png");

        click(row("R0003").findViewById(R.id.btn_allocate));
        faceCheck(FaceSignCheckActivity.class, face);
        // The confirm dialog appears only after the face check result names an employee.
        waitFor(records.dialogPopupSureWindow::isShowing);
        assertEquals("调配人员：王芳", text(records.dialogPopupSureWindow.getContentView(), R.id.tv_content));
        click(records.dialogPopupSureWindow.getContentView().findViewById(R.id.tv_ok));
        waitForToast("调配成功！");
        waitFor(() -> "调配：王芳".equals(text(row("R0003"), R.id.tv_allocate)));
        // Once dispensing is recorded the dispense button hides, so it cannot be done twice.
        assertEquals(View.GONE, row("R0003").findViewById(R.id.btn_allocate).getVisibility());

        // The double-check runs the same face check and confirm dialog as dispensing, reusing the
        // registered face.
        click(row("R0003").findViewById(R.id.btn_complex));
        faceCheck(FaceSignCheckActivity.class, face);
        waitFor(records.dialogPopupSureWindow::isShowing);
        click(records.dialogPopupSureWindow.getContentView().findViewById(R.id.tv_ok));
        waitFor(() -> "复核：王芳".equals(text(row("R0003"), R.id.tv_review)));
    }

    @Test
    public void aFaceThatMatchesNobodyChangesNothing() throws Exception {
        openRecords();
        registerFace("face_a.png");
        File stranger = onDevice("face_b.png", "DCIM/face_b.png");
        click(row("R0003").findViewById(R.id.btn_allocate));
        faceCheck(FaceSignCheckActivity.class, stranger);
        // The toast is checked before settle(), then the test confirms no confirm dialog followed.
        assertTrue(toast().startsWith("未识别到人员"));
        settle();
        assertFalse(records.dialogPopupSureWindow.isShowing());
        // The third stored prescription still has no allocateUser, so nothing reached the server.
        assertEquals(null, server.db.getJSONArray("prescriptions").getJSONObject(2).getString("allocateUser"));
    }

    @Test
    public void reviewPassesAPrescription() throws Exception {
        openRecords();
        File face = registerFace("face_a.png");
        click(row("R0002").findViewById(R.id.tv_check_doctor));
        // Review uses the doctor face check, which leads to the sign dialog rather than the plain
        // confirm dialog.
        faceCheck(FaceSignCheckDoctorActivity.class, face);
        waitFor(records.dialogSignPopupWindow::isShowing);
        View sign = records.dialogSignPopupWindow.getContentView();
        assertEquals("审核人：王芳，请仔细核对，审核后不可撤销！", text(sign, R.id.tv_content));
        // tv_ok passes the prescription; the next test uses tv_cancel to refuse it.
        click(sign.findViewById(R.id.tv_ok));
        waitForToast("审方成功！");
        waitFor(() -> "通过审核".equals(text(row("R0002"), R.id.check_status)));
        assertEquals("审方药师：王芳", text(row("R0002"), R.id.drug_person));
    }

    @Test
    public void reviewRefusesWithAPresetReason() throws Exception {
        openRecords();
        File face = registerFace("face_a.png");
        click(row("R0002").findViewById(R.id.tv_check_doctor));
        faceCheck(FaceSignCheckDoctorActivity.class, face);
        waitFor(records.dialogSignPopupWindow::isShowing);
        View sign = records.dialogSignPopupWindow.getContentView();
        ViewGroup reasons = sign.findViewById(R.id.labelsView_reason);
        // The first preset reason is selected before refusing; it becomes the row's reason,
        // "配伍禁忌".
        click(reasons.getChildAt(0));
        click(sign.findViewById(R.id.tv_cancel));
        waitFor(() -> "审核未通过".equals(text(row("R0002"), R.id.check_status)));
        assertEquals("配伍禁忌", text(row("R0002"), R.id.tv_reason));
    }

    @Test
    public void videoPlaysTheConsultationOfAReviewedPrescription() throws Exception {
        openRecords();
        click(row("R0003").findViewById(R.id.tv_video));
        JCVideoPlayerCusActivity player = next(main, JCVideoPlayerCusActivity.class);
        JCVideoPlayerStandard video = player.findViewById(R.id.jc_video);
        // The player's url starts empty and is filled in later, so the test waits for it before
        // comparing.
        waitFor(() -> !video.url.isEmpty());
        assertEquals(card.com.hukei.drugstore.api.ApiConstants.picUrl + "video/consult.mp4", video.url);
    }
}
