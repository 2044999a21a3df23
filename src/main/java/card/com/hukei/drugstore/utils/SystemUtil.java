/*
 * Masks an ID number. With front 3 and end 4, an 18-character number becomes 3 characters, 11
 * asterisks and 4 characters. When front + end reaches the length, the input comes back unmasked.
 */
package card.com.hukei.drugstore.utils;

/**
 * 系统工具
 */
public class SystemUtil {

    /**
     * 证件号脱敏：保留前 front 位和后 end 位，其余用 * 代替
     */
    public static String idMask(String idNumber, int front, int end) {
        if (idNumber == null) {
            return "";
        }
        if (front + end >= idNumber.length()) {
            return idNumber;
        }
        StringBuilder masked = new StringBuilder(idNumber.substring(0, front));
        for (int i = front; i < idNumber.length() - end; i++) {
            masked.append('*');
        }
        return masked.append(idNumber.substring(idNumber.length() - end)).toString();
    }
}
