/*
 * Read-only figures for balance, consumeIn and hongbaoIn, all doubles, exposed through getters
 * only.
 */
package top.sydedor.footbath.model.pojo;

public class Wallet {
    private double balance;
    private double consumeIn;
    private double hongbaoIn;

    public double getBalance() {
        return balance;
    }

    public double getConsumeIn() {
        return consumeIn;
    }

    public double getHongbaoIn() {
        return hongbaoIn;
    }
}
