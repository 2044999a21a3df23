/*
 * Drug tag with an id, a code and a display name, all stored as strings and read and written only
 * through plain getters and setters.
 */
package card.com.hukei.drugstore.bean;

/**
 * 药品标签
 */
public class Tags {
    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
