/*
 * Covers start-up, login and logout, and settings in Robolectric against the AppTest server. After
 * each step it checks the token, user and IM login state through TokenTools, UserTools and
 * TIMManager. login is the shared step: it takes the LoginActivity that the given main screen
 * started, types the account and password and taps login, leaving any waiting to the caller.
 */
package card.com.hukei.drugstore.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.fragments.InquiryFragment;
import card.com.hukei.drugstore.utils.DeviceIdTools;
import card.com.hukei.drugstore.utils.TokenTools;
import card.com.hukei.drugstore.utils.UserTools;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and resume, log in, log out, settings and password. */
public class StartTest extends AppTest {

    private LoginActivity login(MainNewActivity main, String account, String password) {
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(account);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void launcherRunsSplashIntoMainAndLogsIn() throws Exception {
        // An ACTION_MAIN intent makes the splash run as it would from the launcher; it finishes
        // holding the server's ID-card OCR token.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(server.ocrToken, splash.getIdCardToken());
        MainNewActivity main = next(splash, MainNewActivity.class);
        assertEquals("药店首页", main.title.getText().toString());
        // The home menu holds five entries, and the device id made on start is registered as the
        // server's first device.
        assertEquals(5, main.recyclerView.getAdapter().getItemCount());
        waitFor(() -> !DeviceIdTools.getDeviceId(main).isEmpty());
        assertEquals(DeviceIdTools.getDeviceId(main), server.db.getJSONArray("devices").getJSONObject(0).getString("deviceId"));

        // A successful login finishes the screen, stores a token and user E1001, and logs the same
        // id in to the IM SDK.
        LoginActivity login = login(main, "wangfang", "123456");
        waitFor(login::isFinishing);
        assertFalse(TokenTools.getToken(login).isEmpty());
        assertEquals("E1001", UserTools.getUser(login).getId());
        assertEquals("E1001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // A password of one space counts as empty; the toast is read at once with no wait, so the
        // check happens before any request.
        LoginActivity login = login(main, "wangfang", " ");
        assertEquals("账号和密码不能为空！", toast());
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("654321");
        click(login.findViewById(R.id.btn_login));
        // A wrong password keeps the screen open and leaves no token.
        waitForToast("账号或密码错误！");
        assertFalse(login.isFinishing());
        assertEquals("", TokenTools.getToken(login));
    }

    @Test
    public void staleTokenSendsToLogin() throws Exception {
        // A token the server rejects makes main start LoginActivity for a result on its own.
        TokenTools.setToken("expired", RuntimeEnvironment.getApplication());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pushNotificationStartGoesOnceToMainAndItsMessages() throws Exception {
        loggedIn("wangfang");
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra(XGPushManager.EXTRA_NOTIFICATION, "处方 R0003 已通过审核");
        // A launch carrying a push notification extra finishes the splash at once and goes to
        // main, which opens the message list.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        assertTrue(splash.isFinishing());
        MainNewActivity main = next(splash, MainNewActivity.class);
        next(main, MessageListActivity.class);
        // Waiting 2.5 s and settling would let a delayed start from the splash run; the null check
        // proves it starts nothing more.
        Thread.sleep(2500);
        settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void menuSwitchesFragmentsAndBackAsksAgainBeforeLeaving() throws Exception {
        loggedIn("wangfang");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        RecyclerView menu = main.recyclerView;
        // The menu must be measured and laid out by hand so its rows exist as children; child 2 is
        // the inquiry entry.
        menu.measure(0, 0);
        menu.layout(0, 0, 280, 1600);
        menu.getChildAt(2).performClick();
        settle();
        assertEquals("问诊记录", main.title.getText().toString());
        assertTrue(main.inquiryFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());
        // The first back press only shows the press-again toast and keeps main open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用！", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutFromTopBarAndFromStoreInfo() throws Exception {
        loggedIn("wangfang");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The top-bar logout clears the token and opens the login screen.
        click(main.findViewById(R.id.tv_logout));
        assertEquals("", TokenTools.getToken(main));
        next(main, LoginActivity.class);

        // Logging in again and opening store info lets the IM login finish first, so the second
        // logout can be shown to log out of IM too.
        loggedIn("wangfang");
        main.menuClick(new card.com.hukei.drugstore.bean.MenuBean("门店信息", "shopinfo", "", R.color.theme_main_color));
        settle();
        waitFor(() -> "E1001".equals(TIMManager.getInstance().getLoginUser()));
        click(main.shopInfoFragment.getView().findViewById(R.id.tv_logout));
        assertEquals("", TokenTools.getToken(main));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheMerchantAndChangeThePassword() throws Exception {
        loggedIn("wangfang");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Merchant data arrives from the server after the screen is built, hence the wait before
        // reading name, leader and status.
        waitFor(() -> "杭州康宁大药房有限公司".equals(setting.name.getText().toString()));
        assertEquals("陈建国", setting.leader.getText().toString());
        assertEquals("已认证", setting.registrationStatus.getText().toString());

        click(setting.findViewById(R.id.update_pwd));
        UpDatePwdActivity pwd = next(setting, UpDatePwdActivity.class);
        ((EditText) pwd.findViewById(R.id.edt_old_pwd)).setText("123456");
        ((EditText) pwd.findViewById(R.id.edt_new_pwd)).setText("abc888");
        ((EditText) pwd.findViewById(R.id.edt_sure_pwd)).setText("abc889");
        // Mismatched new passwords are refused on the spot, before any request.
        click(pwd.findViewById(R.id.btn_ok));
        assertEquals("两次输入的新密码不一致！", toast());
        ((EditText) pwd.findViewById(R.id.edt_sure_pwd)).setText("abc888");
        click(pwd.findViewById(R.id.btn_ok));
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功！", toast());

        // Here btn_login logs out: the user is cleared, then the old password is refused and the
        // new one accepted.
        click(setting.findViewById(R.id.btn_login));
        assertNull(UserTools.getUser(setting));
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        LoginActivity login = login(main, "wangfang", "123456");
        waitForToast("账号或密码错误！");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("abc888");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
    }
}
