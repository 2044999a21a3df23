/*
 * Response envelope for one page of the guide list. It nests three levels: the envelope holds a
 * PageBean, which holds the page number, the last field and a list of ListBean entries. Each entry
 * carries an id, a title and a subtitle as strings. Callers walk getData, then getList, then each
 * entry, and each level can be null when it was never set.
 */
package card.com.hukei.drugstore.bean;

import java.util.List;

/**
 * 指南法规列表（news/listGuide）
 */
public class RegulationsListBean {
    private String code;
    private boolean result;
    private PageBean data;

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

    public PageBean getData() {
        return data;
    }

    public void setData(PageBean data) {
        this.data = data;
    }

    public static class PageBean {
        private int pageNo;
        /**
         * Kept as a plain int with no logic attached here; it reads 0 when never set.
         */
        private int last;
        /**
         * Null until setList is called; an empty page and a missing list are different cases.
         */
        private List<ListBean> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field in an entry is a string, and none is checked or parsed.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String subtitle;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
        }
    }
}
