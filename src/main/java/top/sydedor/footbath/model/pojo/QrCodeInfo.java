/*
 * Value object for four fields. It is built either empty or all at once by the four-argument
 * constructor, and it has no setters.
 */
package top.sydedor.footbath.model.pojo;

/** 二维码内容: 标记, 手机号, 邀请码, 角色 */
public class QrCodeInfo {
    private String marker;
    private String phone;
    private String code;
    private int role;

    public QrCodeInfo() {
    }

    /**
     * The arguments are stored as given, with no null or format checks.
     */
    public QrCodeInfo(String marker, String phone, String code, int role) {
        this.marker = marker;
        this.phone = phone;
        this.code = code;
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public int getRole() {
        return role;
    }
}
