/*
 * Read-only row of a description, an int bi amount and a long created time, with getters only and
 * no setters or constructor arguments.
 */
package top.sydedor.footbath.model.pojo;

/** 金币记录的一行 */
public class BiRecord {
    private String des;
    private int bi;
    private long created;

    public String getDes() {
        return des;
    }

    public int getBi() {
        return bi;
    }

    public long getCreated() {
        return created;
    }
}
