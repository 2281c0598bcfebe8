/*
 * Mutable holder for one int role, set and read through its accessor pair.
 */
package top.sydedor.footbath.model.event;

public class VipEvent {
    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
