/*
 * Treats null, empty and whitespace-only strings alike as empty, with trim.
 */
package card.com.hukei.drugstore.utils;

/**
 * 字符串工具
 */
public class StringUtility {

    /**
     * null 或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
