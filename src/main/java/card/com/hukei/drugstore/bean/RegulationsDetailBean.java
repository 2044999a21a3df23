/*
 * Response envelope for a single article: a code, a result flag and a data object whose only field
 * is the article content.
 */
package card.com.hukei.drugstore.bean;

/**
 * 指南法规内容（news/info）
 */
public class RegulationsDetailBean {
    private String code;
    private boolean result;
    /**
     * Null until setData is called, so callers must check it before calling getContent.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries only the content string; other fields in the response have nowhere to go here.
     */
    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
