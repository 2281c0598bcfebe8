/*
 * Read-only withdrawal row with a double money amount, the account string, an int status using the
 * codes in the class comment, and a long created time, with getters only.
 */
package top.sydedor.footbath.model.pojo;

/** 提现记录的一行; status 0 待处理, 1 已完成 */
public class Withdraw {
    private double money;
    private String account;
    private int status;
    private long created;

    public double getMoney() {
        return money;
    }

    public String getAccount() {
        return account;
    }

    public int getStatus() {
        return status;
    }

    public long getCreated() {
        return created;
    }
}
