/*
 * The outer class has no fields of its own. Its nested DataBean pairs a money total with a
 * date-time string.
 */
package card.com.hukei.drugstore.bean;

/**
 * 报表
 */
public class ReportList {
    public static class DataBean {
        /**
         * A double, so sums of money carry binary floating-point rounding.
         */
        private double totalMoney;
        /**
         * A plain string; no date format is applied here.
         */
        private String dateTime;

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
