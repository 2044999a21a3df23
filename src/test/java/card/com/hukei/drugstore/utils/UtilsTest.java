/*
 * Checks the base utilities in a Robolectric application context. These are ID-number validation
 * and the age taken from a number, the stored login and token, and the request builder. The
 * request builder adds a token header only when a token is stored and keeps its parameters after
 * encryption. The login and request tests both read and write the stored token, and each starts by
 * asserting the empty state.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;

import card.com.hukei.drugstore.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the foundation classes: ID numbers, the stored login, the request builder. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static String msg(String id) {
        // Gives an empty string for a valid number and the validator's message otherwise, so each
        // assertion names the rule that failed.
        IdCardValResult result = IdCardExpUtil.IDCardValidate(id);
        return result.result ? "" : result.msg;
    }

    @Test
    public void idNumbersAreCheckedForLengthDigitsBirthdayAreaAndCheckDigit() {
        assertEquals("", msg("110105198503123416"));
        // An X as the last character is accepted, and the 15-digit form passes too.
        assertEquals("", msg("11010519850310109X"));
        assertEquals("", msg("110105850312341"));
        assertEquals("身份证号码长度应该为15位或18位", msg("11010519850312341"));
        assertEquals("身份证15位号码都应为数字；18位号码除最后一位外都应为数字", msg("11010519850312341A"));
        // A date of 02-30 fails as an invalid birthday; year 2899 in the next line fails as out of
        // range.
        assertEquals("身份证生日无效", msg("110105198502303416"));
        assertEquals("身份证生日不在有效范围", msg("110105289903123416"));
        assertEquals("身份证地区编码错误", msg("990105198503123416"));
        // This number differs from the first valid one only in its last character, so only the
        // check digit fails.
        assertEquals("身份证无效，不是合法的身份证号码", msg("110105198503123415"));
    }

    @Test
    public void ageComesFromTheBirthdayInTheNumber() {
        Calendar now = Calendar.getInstance();
        // Subtracts one when this year's March 12 birthday has not come yet. For example, on
        // 2030-03-11 the expected age is 2030 - 1985 - 1 = 44.
        int birthdayPassed = now.get(Calendar.MONTH) > Calendar.MARCH || (now.get(Calendar.MONTH) == Calendar.MARCH && now.get(Calendar.DAY_OF_MONTH) >= 12) ? 0 : 1;
        assertEquals(now.get(Calendar.YEAR) - 1985 - birthdayPassed, IdCardExpUtil.getIdNOToAge("110105198503123416"));
        assertEquals(now.get(Calendar.YEAR) - 1985 - birthdayPassed, IdCardExpUtil.getIdNOToAge("110105850312341"));
        // A number too short to hold a birthday gives age 0.
        assertEquals(0, IdCardExpUtil.getIdNOToAge("1101051985"));
    }

    @Test
    public void loginIsStoredUntilLoggedOut() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(UserTools.getUser(ctx));
        // With no token stored the token reads as an empty string, not null.
        assertEquals("", TokenTools.getToken(ctx));
        User user = new User();
        user.setId("E1001");
        UserTools.setUser(user, ctx);
        TokenTools.setToken("t-1", ctx);
        assertEquals("E1001", UserTools.getUser(ctx).getId());
        // Logging out clears both the user and the token.
        UserTools.loginOut(ctx);
        assertNull(UserTools.getUser(ctx));
        assertEquals("", TokenTools.getToken(ctx));
    }

    @Test
    public void requestsCarryTheTokenUnlessAskedNotToAndEncryptionKeepsThemReadable() {
        Context ctx = RuntimeEnvironment.getApplication();
        // No token is stored at this point, so no header is added.
        assertTrue(ParamUtil.generateRequestParams("http://h/a", ctx).getHeaders().isEmpty());
        TokenTools.setToken("t-2", ctx);
        RequestParams params = ParamUtil.generateRequestParams("http://h/a", ctx);
        assertEquals("token", params.getHeaders().get(0).key);
        assertEquals("t-2", params.getHeaders().get(0).value);
        // The no-token builder adds no header even though a token is now stored.
        assertTrue(ParamUtil.generateRequestParamsNotoken("http://h/a", ctx).getHeaders().isEmpty());
        params.addQueryStringParameter("name", "男");
        // Encrypting twice must still leave the parameter name, value and URI as given, with no
        // extra header.
        params = ParamUtil.encryptParams(ParamUtil.encryptParams(params));
        KeyValue name = params.getQueryStringParams().get(0);
        assertEquals("name", name.key);
        assertEquals("男", name.value);
        assertEquals("http://h/a", params.getUri());
        assertFalse(params.getHeaders().size() > 1);
    }
}
