/*
 * Holds one prescription line for display; values are set only through the constructor, since the
 * class has no setters. getInfo joins the shown fields into one list row, while the getters expose
 * the code, quantity, usage fields and purchase flag.
 */
package card.com.hukei.drugstore.bean;

/**
 * 处方明细行：药品编码、名称、规格、数量、销售单位、用法、频次、单次用量、是否已购买（0 未购买，1 已购买）
 */
public class PrescriptionBean {
    private String id;
    private String name;
    private String packing;
    private String num;
    private String unit;
    private String use;
    private String frequency;
    private String dosage;
    /**
     * Only 0 and 1 are described; the class does not check the value.
     */
    private int buyTag;

    public PrescriptionBean(String id, String name, String packing, String num, String unit,
                            String use, String frequency, String dosage, int buyTag) {
        this.id = id;
        this.name = name;
        this.packing = packing;
        this.num = num;
        this.unit = unit;
        this.use = use;
        this.frequency = frequency;
        this.dosage = dosage;
        this.buyTag = buyTag;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getUse() {
        return use;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDosage() {
        return dosage;
    }

    public int getBuyTag() {
        return buyTag;
    }

    /**
     * 列表显示内容
     */
    public String getInfo() {
        // Fields are joined with two spaces, but num and unit are joined with none: num "2" and
        // unit "盒" give "2盒". A null field prints as the text "null".
        return name + "  " + packing + "  " + num + unit + "  " + use + "  " + frequency + "  " + dosage;
    }
}
