package card.com.hukei.drugstore.bean;

import java.util.List;

/**
 * 系统消息列表（message/list）
 */
public class MessageListBean {
    private boolean result;
    private PageBean data;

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
        private int last;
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

        public static class ListBean {
            private String code;
            private String iclass;
            private String title;
            private String createDate;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getIclass() {
                return iclass;
            }

            public void setIclass(String iclass) {
                this.iclass = iclass;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
