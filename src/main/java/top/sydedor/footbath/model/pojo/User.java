/*
 * Local user record that greenDAO persists to the USER table through UserDao. dbId is the
 * auto-incremented row key: it is null until the first insert, when UserDao writes the new row id
 * back into it. id and the other fields are plain columns. eventType is marked Transient, so it is
 * never stored and reads back as 0 after an entity is loaded from the table.
 */
package top.sydedor.footbath.model.pojo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/** 用户; id 是服务端的 id, dbId 只是本地表的主键 (JSON 里没有) */
@Entity
public class User {
    /**
     * The key is a Long rather than a long so an unsaved entity can have a null key; SQLite then
     * assigns one on insert.
     */
    @Id(autoincrement = true)
    private Long dbId;
    /**
     * Stored as a NOT NULL int column but not as a key, so nothing in the table stops two rows
     * from sharing the same id.
     */
    private int id;
    private int role;
    private int gender;
    private String nickname;
    private String intro;
    private String avatar;
    private String phone;
    private String code;
    /**
     * Being transient, this field has no column in UserDao's CREATE statement or in its bind and
     * read code.
     */
    @Transient
    private int eventType;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
