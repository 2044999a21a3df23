/*
 * Response envelope for store details. Besides the code and result flag, its DataBean holds the
 * store's name, address and three image fields. Callers read getData, which is null until set,
 * then read each field.
 */
package card.com.hukei.drugstore.bean;

/**
 * 门店信息（store/info）
 */
public class StoreLoginBean {
    private String code;
    /**
     * The result flag is separate from the code string, and each is read through its own getter.
     */
    private boolean result;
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

    public static class DataBean {
        private String name;
        private String address;
        /**
         * The three image fields are held as plain strings; nothing here loads or checks them.
         */
        private String imageLicense;
        private String imagePermit;
        private String imageQuality;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImageLicense() {
            return imageLicense;
        }

        public void setImageLicense(String imageLicense) {
            this.imageLicense = imageLicense;
        }

        public String getImagePermit() {
            return imagePermit;
        }

        public void setImagePermit(String imagePermit) {
            this.imagePermit = imagePermit;
        }

        public String getImageQuality() {
            return imageQuality;
        }

        public void setImageQuality(String imageQuality) {
            this.imageQuality = imageQuality;
        }
    }
}
