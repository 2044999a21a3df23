package card.com.hukei.drugstore.bean;

import java.util.List;

/**
 * 医师、药师列表（doctor/list）
 */
public class DoctorListBean {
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
            private String id;
            private String code;
            private String alias;
            private String name;
            private String office;
            private String introduction;
            private String tel;
            private String adept;
            private String scoring;
            private String outpatient;
            private String avatar;
            private String cardPractising;
            private int level;
            private int grade;
            private int waitCount;
            private int iscall;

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

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOffice() {
                return office;
            }

            public void setOffice(String office) {
                this.office = office;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getAdept() {
                return adept;
            }

            public void setAdept(String adept) {
                this.adept = adept;
            }

            public String getScoring() {
                return scoring;
            }

            public void setScoring(String scoring) {
                this.scoring = scoring;
            }

            public String getOutpatient() {
                return outpatient;
            }

            public void setOutpatient(String outpatient) {
                this.outpatient = outpatient;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCardPractising() {
                return cardPractising;
            }

            public void setCardPractising(String cardPractising) {
                this.cardPractising = cardPractising;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public int getWaitCount() {
                return waitCount;
            }

            public void setWaitCount(int waitCount) {
                this.waitCount = waitCount;
            }

            public int getIscall() {
                return iscall;
            }

            public void setIscall(int iscall) {
                this.iscall = iscall;
            }
        }
    }
}
