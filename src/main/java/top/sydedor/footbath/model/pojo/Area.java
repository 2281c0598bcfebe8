/*
 * Holds an area name together with the list of stores grouped under it, through plain getters and
 * setters that do no checks.
 */
package top.sydedor.footbath.model.pojo;

import java.util.List;

public class Area {
    private String area;
    private List<Store> storeDtos;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<Store> getStoreDtos() {
        return storeDtos;
    }

    public void setStoreDtos(List<Store> storeDtos) {
        this.storeDtos = storeDtos;
    }
}
