/*
 * Read-only pair of a domain string and a token string, with getters only.
 */
package top.sydedor.footbath.model.pojo;

public class QnToken {
    private String domain;
    private String token;

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }
}
