/*
 * Holds one Comment, readable through its getter.
 */
package top.sydedor.footbath.model.pojo;

public class OrderDetail {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
