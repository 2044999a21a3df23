/*
 * Validates 15- and 18-digit ID numbers and gets an age from one, the age coming from
 * BaseActivity.getAgeByIDNumber. IDCardValidate checks in a fixed order: length, digits, birth
 * date, region code, and then, for 18 digits, the check character. It returns at the first
 * failure, so each input gets exactly one message in its IdCardValResult.
 */
package card.com.hukei.drugstore.utils;

import card.com.hukei.drugstore.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 身份证号工具（15位、18位）
 */
public class IdCardExpUtil {
    /** 省级行政区划代码（号码前两位） */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    /**
     * These weight the first 17 digits. Their weighted sum mod 11 indexes CHECK_CODES, so a
     * remainder of 2 demands 'X' and a remainder of 7 demands '5'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 由身份证号算年龄，无法得出时为 0
     */
    public static int getIdNOToAge(String idNumber) {
        return BaseActivity.getAgeByIDNumber(idNumber);
    }

    /**
     * 校验身份证号：长度、数字、出生日期、地区编码和18位号码的校验码
     */
    public static IdCardValResult IDCardValidate(String idNumber) {
        if (idNumber == null || (idNumber.length() != 15 && idNumber.length() != 18)) {
            return new IdCardValResult(false, "身份证号码长度应该为15位或18位");
        }
        // body leaves out the check character of an 18-digit number. All 15 characters of the
        // short form must be digits.
        String body = idNumber.length() == 18 ? idNumber.substring(0, 17) : idNumber;
        char last = idNumber.charAt(idNumber.length() - 1);
        if (!body.matches("\\d+") || !(Character.isDigit(last) || (idNumber.length() == 18 && (last == 'X' || last == 'x')))) {
            return new IdCardValResult(false, "身份证15位号码都应为数字；18位号码除最后一位外都应为数字");
        }
        // The 15-digit form holds a two-digit year, which is read as 19xx. The 18-digit form holds
        // the full eight-digit date at positions 6 to 13.
        String birthday = idNumber.length() == 18 ? idNumber.substring(6, 14) : "19" + idNumber.substring(6, 12);
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it into the
            // next month or year.
            df.setLenient(false);
            Date birth = df.parse(birthday);
            Calendar earliest = Calendar.getInstance();
            earliest.set(1900, Calendar.JANUARY, 1);
            if (birth.after(new Date()) || birth.before(earliest.getTime())) {
                return new IdCardValResult(false, "身份证生日不在有效范围");
            }
        } catch (Exception e) {
            return new IdCardValResult(false, "身份证生日无效");
        }
        if (!AREA_CODES.contains(idNumber.substring(0, 2))) {
            return new IdCardValResult(false, "身份证地区编码错误");
        }
        if (idNumber.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(last)) {
                return new IdCardValResult(false, "身份证无效，不是合法的身份证号码");
            }
        }
        return new IdCardValResult(true, "");
    }
}
