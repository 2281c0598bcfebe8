/*
 * Read-only set of ten double figures: balance; day, week, month and year; and workIn, teamIn,
 * tax, total and locked. There are only getters, and no relation between the figures is computed
 * or checked here, such as total being a sum of others.
 */
package top.sydedor.footbath.model.pojo;

public class WorkerWallet {
    private double balance;
    private double day;
    private double week;
    private double month;
    private double year;
    private double workIn;
    private double teamIn;
    private double tax;
    private double total;
    private double locked;

    public double getBalance() {
        return balance;
    }

    public double getDay() {
        return day;
    }

    public double getWeek() {
        return week;
    }

    public double getMonth() {
        return month;
    }

    public double getYear() {
        return year;
    }

    public double getWorkIn() {
        return workIn;
    }

    public double getTeamIn() {
        return teamIn;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public double getLocked() {
        return locked;
    }
}
