/*
 * Read-only holder of a single payToken string.
 */
package top.sydedor.footbath.model.pojo;

public class PayBean {
    private String payToken;

    public String getPayToken() {
        return payToken;
    }
}
