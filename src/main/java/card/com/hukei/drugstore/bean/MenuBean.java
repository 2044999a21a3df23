package card.com.hukei.drugstore.bean;

/**
 * 左侧菜单项：名称、编码、图标名（mipmap）、文字颜色资源ID
 */
public class MenuBean {
    private String name;
    private String code;
    private String img_name;
    private int text_color;

    public MenuBean(String name, String code, String img_name, int text_color) {
        this.name = name;
        this.code = code;
        this.img_name = img_name;
        this.text_color = text_color;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }
}
