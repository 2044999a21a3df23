package card.com.hukei.drugstore.bean;

/**
 * 资金流水
 */
public class CashFlowList {
    public static class DataBean {
        private String dcode;
        private double price;
        private String createDate;

        public String getDcode() {
            return dcode;
        }

        public void setDcode(String dcode) {
            this.dcode = dcode;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
