package card.com.hukei.drugstore.bean;

/**
 * 设备列表
 */
public class DeviceList {
    public static class DataBean {
        public static class ListBean {
            private String id;
            private String name;
            private String code;
            private String type;
            private String bands;
            private String createDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBands() {
                return bands;
            }

            public void setBands(String bands) {
                this.bands = bands;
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
