/*
 * Drives the app's secondary screens in Robolectric against the AppTest server. Each test seeds or
 * changes server.db and server.files before a screen opens, then taps views and waits for network
 * results. openMenu attaches a fragment to MainNewActivity through menuClick, and list fetches
 * RecyclerViews by id for the paging checks. Several tests repeat one paging pattern: a first page
 * of 10 rows, a load-more attempted through offline, then a load-more that reaches the expected
 * total, which shows the earlier attempt did not skip a page.
 */
package card.com.hukei.drugstore.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.MenuBean;
import card.com.hukei.drugstore.fragments.InquiryFragment;
import card.com.hukei.drugstore.fragments.RegulationsFragment;
import card.com.hukei.drugstore.fragments.ShopInfoFragment;
import card.com.hukei.drugstore.utils.TokenTools;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, QR-code orders, sales summary, inquiries, guides, store info, billing, update, order detail. */
public class ScreensTest extends AppTest {

    /**
     * Returns null when the id is not in root's tree; the billing test relies on that while the
     * pager has not yet built a tab's page.
     */
    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Builds a MenuBean whose third field is "menu_" plus code and passes it to menuClick, then
     * settles so the chosen fragment is attached before the caller looks it up.
     */
    private MainNewActivity openMenu(String name, String code) throws Exception {
        MainNewActivity main = openMain();
        main.menuClick(new MenuBean(name, code, "menu_" + code, R.color.theme_main_color));
        settle();
        return main;
    }

    @Test
    public void messagesLoadInPagesUntilTheLast() throws Exception {
        MainNewActivity main = openMain();
        // The message icon on the main screen must start MessageListActivity, and the captured
        // intent is the one used to build the list screen.
        click(main.findViewById(R.id.tv_msg));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        MessageListActivity messages = openList(MessageListActivity.class, opened, R.id.f_message_recyclerview);
        RecyclerView rows = list(messages.getWindow().getDecorView(), R.id.f_message_recyclerview);
        // Twelve messages in all: the first page shows 10, the load-more after the offline attempt
        // adds the other 2, and a third autoLoadMore returns false because the layout has nothing
        // further to load.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("处方 R0004 审核未通过", text(rows(rows).get(0), R.id.tv_title));
        offline(messages.refreshLayout::autoLoadMore);
        assertTrue(messages.refreshLayout.autoLoadMore());
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertFalse(messages.refreshLayout.autoLoadMore());
    }

    @Test
    public void noMessagesShowTheEmptyPicture() throws Exception {
        // Emptying the server's messages before the screen is built makes the first load return no
        // rows, which must show img_empty.
        server.db.getJSONArray("messages").clear();
        loggedIn("wangfang");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> messages.img_empty.getVisibility() == View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedOrderIsConfirmedOnceOnly() throws Exception {
        MainNewActivity main = openMain();
        // Stages order_qr.png as the device's camera.png so the scanner has a picture to read; the
        // scanner then finishes and hands over to the result screen.
        onDevice("order_qr.png", "camera.png");
        click(main.findViewById(R.id.img_scan));
        QRcodeOrderScanActivity scanner = next(main, QRcodeOrderScanActivity.class);
        waitFor(scanner::isFinishing);
        QRCodeOrderResultActivity order = next(scanner, QRCodeOrderResultActivity.class);
        waitFor(() -> "HM202612170001".equals(order.orderSn.getText().toString()));
        // The order holds two goods lines, and confirming it finishes the screen with the success
        // toast.
        assertEquals(2, order.recyclerview.getAdapter().getItemCount());
        assertEquals("连花清瘟胶囊", text(rows(order.recyclerview).get(0), R.id.goodsName));
        click(order.findViewById(R.id.verify));
        waitFor(order::isFinishing);
        assertEquals("订单核销成功！", toast());

        // A second result screen for a code that is already confirmed ends at once with the
        // already-confirmed toast instead of offering another confirmation.
        QRCodeOrderResultActivity again = Robolectric.buildActivity(QRCodeOrderResultActivity.class,
                new Intent().putExtra("qrcode", "HMQR-0001-7F3A")).setup().get();
        waitFor(again::isFinishing);
        assertEquals("订单已核销", toast());
    }

    @Test
    public void theSalesSummaryCountsOrdersOfTheRangeAndConfirmations() throws Exception {
        // The two orders are dated now and 00:01 on January 1st of this year, so they fall in
        // different ranges except on January 1st itself.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String newYear = now.substring(0, 4) + "-01-01 00:01:00";
        JSONArray orders = server.db.getJSONArray("hmOrders");
        JSONObject today = orders.getJSONObject(0).clone();
        JSONObject january = orders.getJSONObject(0).clone();
        // Clearing before re-adding leaves exactly the two cloned orders, each a copy of the first
        // seeded order with a new id, qrcode and date.
        orders.clear();
        orders.add(today.fluentPut("orderId", "H009").fluentPut("qrcode", "HMQR-9").fluentPut("createDate", now));
        orders.add(january.fluentPut("orderId", "H010").fluentPut("qrcode", "HMQR-10").fluentPut("createDate", newYear));
        loggedIn("wangfang");
        QRCodeOrderResultActivity order = Robolectric.buildActivity(QRCodeOrderResultActivity.class,
                new Intent().putExtra("qrcode", "HMQR-9")).setup().get();
        waitFor(() -> order.orderSn.getText().length() > 0);
        // Only H009 is confirmed, so of the four reserved units two count as picked up.
        click(order.findViewById(R.id.verify));
        waitFor(order::isFinishing);

        OrdersPrepSureActivity summary = openList(OrdersPrepSureActivity.class, null, R.id.recyclerView);
        assertEquals(2, summary.recyclerView.getAdapter().getItemCount());
        // The default range starts today: on January 2nd it holds only H009, giving 2; on January
        // 1st the 00:01 order also falls in it, giving 4.
        int reservedToday = now.startsWith(newYear.substring(0, 10)) ? 4 : 2;
        View first = rows(summary.recyclerView).get(0);
        assertEquals("商品名称：连花清瘟胶囊", text(first, R.id.tv_goodsName));
        assertEquals("预约数量：" + reservedToday, text(first, R.id.tv_purposeAmount));
        assertEquals("核销数量：2", text(first, R.id.tv_pickupAmount));
        assertEquals("累计预约数量：4", text(first, R.id.tv_purposeAmountAll));

        click(summary.findViewById(R.id.tv_start_time));
        // The start-time tap opens a TimePickerDialog tagged 年_月_日 时_分_秒; its second child holds
        // the wheels and its third the button bar, whose second child confirms.
        TimePickerDialog picker = (TimePickerDialog) summary.getSupportFragmentManager().findFragmentByTag("年_月_日 时_分_秒");
        // Wheels 0 to 3 are set to 1, 1, 0 and 0, which the next assertion expects to read as
        // January 1st 00:00:00 of this year, moving the start before the 00:01 order.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(1);
        ((NumberPicker) pickers.getChildAt(2)).setValue(0);
        ((NumberPicker) pickers.getChildAt(3)).setValue(0);
        click(((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(2)).getChildAt(1));
        assertEquals(now.substring(0, 4) + "-01-01 00:00:00", summary.tv_start_time.getText().toString());
        // With both orders in range the reserved count rises to 4, and 4 reserved minus 2
        // confirmed leaves 2 not yet confirmed.
        waitFor(() -> "预约数量：4".equals(text(rows(summary.recyclerView).get(0), R.id.tv_purposeAmount)));
        assertEquals("未核销数量：2", text(rows(summary.recyclerView).get(0), R.id.tv_remainAmount));
    }

    @Test
    public void inquiriesAreSearchedAndTheirRecordingsPlayed() throws Exception {
        // Opens the inquiry records through the menu; the server holds 3 of them.
        MainNewActivity main = openMenu("问诊记录", "inquiry");
        View page = fragment(main, InquiryFragment.class).getView();
        RecyclerView rows = list(page, R.id.f_inquiry_recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // The ID number is masked except for its last six characters.
        assertEquals("身份证号：************261635", text(rows(rows).get(0), R.id.tv_code));
        // The first record has no recording, so its player screen opens but only shows the
        // no-video toast.
        click(rows(rows).get(0).findViewById(R.id.tv_video));
        JCVideoRecordPlayerCusActivity player = next(main, JCVideoRecordPlayerCusActivity.class);
        waitForToast("暂无视频");

        ((EditText) page.findViewById(R.id.edt_search)).setText("林小红");
        click(page.findViewById(R.id.tv_search));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        click(rows(rows).get(0).findViewById(R.id.tv_video));
        JCVideoRecordPlayerCusActivity recording = next(main, JCVideoRecordPlayerCusActivity.class);
        JCVideoPlayerStandard video = recording.findViewById(R.id.jc_video);
        waitFor(() -> !video.url.isEmpty());
        assertEquals(ApiConstants.picUrl + "video/consult.mp4", video.url);

        // Eight extra records make 11, so clearing the search shows a full first page of 10, and
        // the load-more after the offline attempt brings the 11th.
        moreRows("interrogations", 0, 8);
        ((EditText) page.findViewById(R.id.edt_search)).setText("");
        click(page.findViewById(R.id.tv_search));
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        SmartRefreshLayout more = page.findViewById(R.id.f_inquiry_refreshLayout);
        offline(more::autoLoadMore);
        assertTrue(more.autoLoadMore());
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void guidesShowTheChosenContentAndPage() throws Exception {
        // Nine added guides plus the 3 seeded ones make 12, enough for a second page holding 2.
        for (int i = 0; i < 9; i++) {
            server.db.getJSONArray("guides").add(new JSONObject().fluentPut("id", "GX" + i).fluentPut("title", "通知 " + i).fluentPut("content", "<p>通知 " + i + "</p>"));
        }
        MainNewActivity main = openMenu("指南法规", "regulations");
        RegulationsFragment guides = fragment(main, RegulationsFragment.class);
        RecyclerView rows = list(guides.getView(), R.id.re_regulation_recyclerView);
        WebView web = guides.getView().findViewById(R.id.webview);
        // The WebView loads the first guide's content through loadDataWithBaseURL without any tap;
        // tapping the third row replaces it with that guide's content.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("处方药销售管理规定"));
        click(rows(rows).get(2));
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("执业药师职责"));
        assertEquals(10, rows.getAdapter().getItemCount());
        SmartRefreshLayout more = guides.getView().findViewById(R.id.regulation_refreshLayout);
        offline(more::autoLoadMore);
        assertTrue(more.autoLoadMore());
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Once the last page is in, autoLoadMore returns false; adding 9 more guides makes 21.
        assertFalse(more.autoLoadMore());
        // more guides since: a refresh pages on again
        moreRows("guides", 0, 9);
        assertTrue(more.autoRefresh());
        // The refresh restarts paging at 10 rows, so load-more works again and reaches 20 of the
        // 21.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(more.autoLoadMore());
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
    }

    @Test
    public void storeInfoShowsTheStoreLicenceAndCertificates() throws Exception {
        MainNewActivity main = openMenu("门店信息", "shopinfo");
        View page = fragment(main, ShopInfoFragment.class).getView();
        // Waits until both the store name and the licence type are filled before reading the other
        // fields.
        waitFor(() -> text(page, R.id.tv_name).equals("门店名称：康宁大药房（中山路店）") && text(page, R.id.tv_licenseType).length() > 0);
        assertEquals("按处方计费", text(page, R.id.tv_licenseType));
        assertEquals("2026-11-30", text(page, R.id.tv_periodEnd));
        assertEquals("当前系统版本：1.0", text(page, R.id.tv_version));
        // With the seeded server version no update is offered, and the version line is disabled.
        assertFalse(page.findViewById(R.id.tv_version).isEnabled());
        // The permit is the second of the four store images, so the viewer opens at position 1 and
        // gets the whole list, ending with an endowment picture.
        click(page.findViewById(R.id.imagePermit));
        ImagesViewActivity viewer = next(main, ImagesViewActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        assertEquals(Arrays.asList(ApiConstants.picUrl + "store/license.png", ApiConstants.picUrl + "store/permit.png",
                ApiConstants.picUrl + "store/quality.png", ApiConstants.picUrl + "endowments/6066.jpg"), viewer.getIntent().getStringArrayListExtra("imageList"));
    }

    @Test
    public void aPeriodLicenceHidesItsBillingRows() throws Exception {
        // Licence type code 2 is a period licence, whose screen hides the second licence line and
        // the licence date.
        server.db.getJSONObject("license").put("licenseTypeCode", "2");
        MainNewActivity main = openMenu("门店信息", "shopinfo");
        View page = fragment(main, ShopInfoFragment.class).getView();
        waitFor(() -> text(page, R.id.tv_licenseType).length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.ll_license_line2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_licenseDate).getVisibility());
    }

    @Test
    public void billingShowsTheBalanceAndTheThreeRecordLists() throws Exception {
        // Nine copied fees, nine copied charges and twenty copied refunds give 11, 11 and 21 rows,
        // so after one load-more the tabs hold 11, 11 and 20.
        moreRows("reduces", 0, 9);
        moreRows("charges", 0, 9);
        moreRows("refunds", 0, 20);
        MainNewActivity main = openMenu("门店信息", "shopinfo");
        View page = fragment(main, ShopInfoFragment.class).getView();
        // The charge-detail link appears only once the store data has loaded, so the wait covers
        // both before the tap.
        waitFor(() -> page.findViewById(R.id.tv_charge_detail).getVisibility() == View.VISIBLE && text(page, R.id.tv_licenseType).length() > 0);
        click(page.findViewById(R.id.tv_charge_detail));
        StoreChargeActivity billing = next(main, StoreChargeActivity.class);
        // 1234.00, with the copies' 9 charges of 1000, 9 fees of 120 and 20 refunds of 50
        waitFor(() -> billing.tv_balance.getText().toString().equals("8154.00"));
        assertEquals("500.00", billing.tv_overdraft.getText().toString());
        ViewPager pager = billing.findViewById(R.id.view_pager);
        // Each entry holds a list id, its refresh layout id and the row count expected after one
        // successful load-more.
        int[][] tabs = {{R.id.charge_recyclerview, R.id.charge_refreshLayout, 11}, {R.id.charge_record_recyclerview, R.id.charge_record_refreshLayout, 11},
                {R.id.charge_refund_recyclerview, R.id.charge_refund_refreshLayout, 20}};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are chosen by clicking the tab strip's children, and settle lets the ViewPager
            // build the page before its list is searched.
            click(((ViewGroup) billing.findViewById(R.id.tabLayout)).getChildAt(i));
            settle();
            int[] tab = tabs[i];
            // list returns null until the pager has made this tab's page, hence the null check
            // inside the wait.
            waitFor(() -> list(pager, tab[0]) != null && list(pager, tab[0]).getAdapter().getItemCount() == 10);
            SmartRefreshLayout more = pager.findViewById(tab[1]);
            offline(more::autoLoadMore);
            assertTrue(more.autoLoadMore());
            waitFor(() -> list(pager, tab[0]).getAdapter().getItemCount() == tab[2]);
        }
        assertEquals("退款原因：重复充值", text(rows(list(pager, R.id.charge_refund_recyclerview)).get(0), R.id.tv_reason));
        // a refresh that fails leaves the 20 refunds shown, and the next page is the third
        SmartRefreshLayout refunds = pager.findViewById(R.id.charge_refund_refreshLayout);
        offline(refunds::autoRefresh);
        assertTrue(refunds.autoLoadMore());
        // 21 is the 20 copied refunds plus the seeded one, the only row on the third page.
        waitFor(() -> list(pager, R.id.charge_refund_recyclerview).getAdapter().getItemCount() == 21);
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        // Raising versionCode to 2, above the app's own, makes main show the update popup on
        // start; here the cancel button stays visible.
        server.db.getJSONObject("version").fluentPut("versionName", "1.1").put("versionCode", 2);
        MainNewActivity main = openMain();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View sure = latestPopup();
        waitFor(() -> text(sure, R.id.tv_content).equals("发现新版本：1.1，当前版本：1.0"));
        assertEquals(View.VISIBLE, sure.findViewById(R.id.tv_cancel).getVisibility());
        // Confirming fetches the package and, when it passes the check, starts an ACTION_VIEW
        // intent with the apk MIME type; the token is cleared at that point.
        click(sure.findViewById(R.id.tv_ok));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("", TokenTools.getToken(main));
    }

    @Test
    public void aPackageWithTheWrongChecksumIsNotInstalled() throws Exception {
        // mustUpdate hides cancel, so the update cannot be dismissed.
        server.db.getJSONObject("version").fluentPut("mustUpdate", true).put("versionCode", 2);
        MainNewActivity main = openMain();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View sure = latestPopup();
        waitFor(() -> text(sure, R.id.tv_content).startsWith("发现新版本"));
        assertEquals(View.GONE, sure.findViewById(R.id.tv_cancel).getVisibility());
        // Replacing the served package after the popup shows but before the tap makes the fetched
        // bytes fail the check, so no install starts and the login token stays.
        server.files.put("app/drugstore.apk", "damaged".getBytes("UTF-8"));
        click(sure.findViewById(R.id.tv_ok));
        waitForToast("安装包校验失败！");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(TokenTools.getToken(main).isEmpty());
    }

    @Test
    public void orderDetailShowsTheOrderMerchantAndCard() throws Exception {
        loggedIn("wangfang");
        // The detail screen takes the order from its orderCode extra and fills the order number
        // once the server answers.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderCode", "OD202612150001")).setup().get();
        waitFor(() -> detail.oderNO.getText().length() > 0);
        assertEquals("订  单  号：OD202612150001", detail.oderNO.getText().toString());
        assertEquals("订单名称：健康卡充值", text(detail.getWindow().getDecorView(), R.id.describe));
        assertEquals("HC0001", text(detail.getWindow().getDecorView(), R.id.code));
    }
}
