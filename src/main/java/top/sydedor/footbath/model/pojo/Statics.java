/*
 * Read-only trio of double totals for week, month and year, with getters only.
 */
package top.sydedor.footbath.model.pojo;

public class Statics {
    private double week;
    private double month;
    private double year;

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
