package card.com.hukei.drugstore.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口通用返回：data 为 JSON 对象
 */
public class CommonJsonBean {
    private boolean result;
    private JSONObject data;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
