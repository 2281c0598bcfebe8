/*
 * Pairs a wallet with a set of weekly statistics; both fields are set and read through plain
 * accessors that do no validation.
 */
package top.sydedor.footbath.model.pojo;

public class Income {
    private Wallet wallet;
    private Statics weekStatics;

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public Statics getWeekStatics() {
        return weekStatics;
    }

    public void setWeekStatics(Statics weekStatics) {
        this.weekStatics = weekStatics;
    }
}
