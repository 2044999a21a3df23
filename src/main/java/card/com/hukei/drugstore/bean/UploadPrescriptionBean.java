/*
 * Mutable form for uploading a prescription. It carries the patient fields (name, gender, allergy,
 * age, description, phone) and the prescription header (hospital, doctor, date, type, image and
 * id). Every field is a string except rxType. Nothing here validates or converts any value, so the
 * caller that fills the bean decides each format.
 */
package card.com.hukei.drugstore.bean;

/**
 * 上传处方的患者与处方信息
 */
public class UploadPrescriptionBean {
    private String code;
    private String name;
    private String gender;
    private String allergy;
    /**
     * Age is a string, not a number, so it is never range-checked here.
     */
    private String age;
    private String describe;
    private String phone;
    private String rxHospital;
    private String rxDoctor;
    /**
     * Any text is accepted; no date format is enforced.
     */
    private String rxDate;
    /**
     * A primitive int, so it reads 0 when the caller never sets it.
     */
    private int rxType;
    /**
     * The image and the prescription id are separate string fields, and either can stay null.
     */
    private String recipelImage;
    private String recipelId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRxHospital() {
        return rxHospital;
    }

    public void setRxHospital(String rxHospital) {
        this.rxHospital = rxHospital;
    }

    public String getRxDoctor() {
        return rxDoctor;
    }

    public void setRxDoctor(String rxDoctor) {
        this.rxDoctor = rxDoctor;
    }

    public String getRxDate() {
        return rxDate;
    }

    public void setRxDate(String rxDate) {
        this.rxDate = rxDate;
    }

    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
    }

    public String getRecipelImage() {
        return recipelImage;
    }

    public void setRecipelImage(String recipelImage) {
        this.recipelImage = recipelImage;
    }

    public String getRecipelId() {
        return recipelId;
    }

    public void setRecipelId(String recipelId) {
        this.recipelId = recipelId;
    }
}
