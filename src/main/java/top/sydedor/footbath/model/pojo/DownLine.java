/*
 * Read-only row of a nickname, a phone string and a long created time, with getters only.
 */
package top.sydedor.footbath.model.pojo;

/** 下级的一行 */
public class DownLine {
    private String nickname;
    private String phone;
    private long created;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public long getCreated() {
        return created;
    }
}
