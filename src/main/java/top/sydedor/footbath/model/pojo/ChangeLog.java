/*
 * Read-only row pairing a description with a double money amount and a long created time, with
 * getters only.
 */
package top.sydedor.footbath.model.pojo;

/** 收支明细的一行 */
public class ChangeLog {
    private String des;
    private double money;
    private long created;

    public String getDes() {
        return des;
    }

    public double getMoney() {
        return money;
    }

    public long getCreated() {
        return created;
    }
}
