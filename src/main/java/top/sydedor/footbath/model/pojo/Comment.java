/*
 * Read-only review row with an int rate, the comment text, the author's nickname and a long
 * created time, exposed through getters only.
 */
package top.sydedor.footbath.model.pojo;

public class Comment {
    private int rate;
    private String comment;
    private String nickname;
    private long created;

    public int getRate() {
        return rate;
    }

    public String getComment() {
        return comment;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCreated() {
        return created;
    }
}
