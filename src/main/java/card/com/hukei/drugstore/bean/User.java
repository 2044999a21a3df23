/*
 * Logged-in staff member reduced to one id, which the class comment says doubles as the
 * instant-messaging account.
 */
package card.com.hukei.drugstore.bean;

/**
 * 登录员工，id 同时是即时通信账号
 */
public class User {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
