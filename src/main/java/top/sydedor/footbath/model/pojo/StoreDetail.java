/*
 * Groups a Store with lists of its services, of pictures held as Banner objects, and of comments.
 * Only the comments list can be replaced after construction, through setComments.
 */
package top.sydedor.footbath.model.pojo;

import java.util.List;

public class StoreDetail {
    private Store store;
    private List<Service> services;
    private List<Banner> pictures;
    private List<Comment> comments;

    public Store getStore() {
        return store;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Banner> getPictures() {
        return pictures;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the list reference as given, so later changes to the caller's list show through
     * getComments.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
