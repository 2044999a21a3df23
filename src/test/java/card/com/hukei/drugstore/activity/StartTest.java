package card.com.hukei.drugstore.activity;

import android.content.Intent;
import android.widget.EditText;

import card.com.hukei.drugstore.AppTest;
import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.utils.TokenTools;
import card.com.hukei.drugstore.utils.UserTools;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 log in. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensSplashThenMainThenLogin() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> !splash.getIdCardToken().isEmpty());
        assertEquals(server.ocrToken, splash.getIdCardToken());
        waitFor(splash::isFinishing);
        MainNewActivity main = next(splash, MainNewActivity.class);
        assertEquals("药店首页", main.title.getText().toString());
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_phone)).setText("wangfang");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(!TokenTools.getToken(login).isEmpty());
        assertEquals("E1001", UserTools.getUser(login).getId());
    }
}
