/*
 * Carries one validation outcome. IDCardValidate sets msg to an empty string on success and to the
 * reason otherwise.
 */
package card.com.hukei.drugstore.utils;

/**
 * 身份证号校验结果：result 是否有效，msg 无效时的提示
 */
public class IdCardValResult {
    public boolean result;
    public String msg;

    public IdCardValResult(boolean result, String msg) {
        this.result = result;
        this.msg = msg;
    }
}
