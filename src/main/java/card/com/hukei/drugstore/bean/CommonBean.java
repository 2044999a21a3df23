package card.com.hukei.drugstore.bean;

/**
 * 接口通用返回：data 为字符串（token、设备ID、通话状态、文件路径等）
 */
public class CommonBean {
    private String code;
    private boolean result;
    private String message;
    private String data;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
