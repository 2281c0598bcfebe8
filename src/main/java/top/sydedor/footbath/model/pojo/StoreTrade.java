/*
 * Read-only summary of one Store with double figures named balance, total, today, week, month and
 * year. All amounts are doubles, so sums of them can carry binary rounding error.
 */
package top.sydedor.footbath.model.pojo;

public class StoreTrade {
    private Store store;
    private double balance;
    private double total;
    private double today;
    private double week;
    private double month;
    private double year;

    public Store getStore() {
        return store;
    }

    public double getBalance() {
        return balance;
    }

    public double getTotal() {
        return total;
    }

    public double getToday() {
        return today;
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
}
