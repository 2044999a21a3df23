/*
 * Response envelope for the current employee; the data field wraps a User and is null until
 * setData runs.
 */
package card.com.hukei.drugstore.bean;

/**
 * 当前登录员工（store/employee）
 */
public class UserBean {
    private String code;
    private boolean result;
    /**
     * Holds a User rather than a nested class, so the same User type is reused elsewhere.
     */
    private User data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
