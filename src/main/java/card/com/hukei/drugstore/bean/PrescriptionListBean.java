/*
 * Mutable bean for one prescription item to submit, filled through setters. It pairs a drug code
 * with usage, dosage, frequency, quantity, amount and a purchase flag.
 */
package card.com.hukei.drugstore.bean;

/**
 * 提交的处方明细项
 */
public class PrescriptionListBean {
    private String drugCode;
    private String usage;
    private String dosage;
    private String frequency;
    /**
     * Boxed Integer, so it stays null until set, unlike buyTag.
     */
    private Integer quantity;
    /**
     * Amount is kept as a string; nothing here parses or checks it.
     */
    private String amount;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int buyTag;

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getBuyTag() {
        return buyTag;
    }

    public void setBuyTag(int buyTag) {
        this.buyTag = buyTag;
    }
}
