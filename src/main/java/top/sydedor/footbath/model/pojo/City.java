/*
 * Read-only wrapper around a single city name string.
 */
package top.sydedor.footbath.model.pojo;

public class City {
    private String city;

    public String getCity() {
        return city;
    }
}
