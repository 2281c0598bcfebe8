/*
 * Read-only row of an int id, a name and an avatar string, with getters only.
 */
package top.sydedor.footbath.model.pojo;

/** 技师的一行 */
public class SimpleHandWorker {
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
