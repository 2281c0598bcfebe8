/*
 * Read-only pair of an image string and an int target type, with getters only.
 */
package top.sydedor.footbath.model.pojo;

public class Banner {
    private String img;
    private int targetType;

    public String getImg() {
        return img;
    }

    public int getTargetType() {
        return targetType;
    }
}
