/*
 * Read-only trio of int counts named child, child1 and child2, exposed only through getters.
 */
package top.sydedor.footbath.model.pojo;

public class DownLineCount {
    private int child;
    private int child1;
    private int child2;

    public int getChild() {
        return child;
    }

    public int getChild1() {
        return child1;
    }

    public int getChild2() {
        return child2;
    }
}
