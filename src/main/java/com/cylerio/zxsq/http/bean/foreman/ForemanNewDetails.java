/*
 * Groups the parts of one detail result into a single Serializable object. The parts are a
 * basic-info block, a card, an order showcase, and lists of neighbour orders, photo groups, real
 * photos, showcases and user comments. It only stores and returns references: nothing is copied,
 * filtered or defaulted, so a list left unset reads back as null.
 */
package com.cylerio.zxsq.http.bean.foreman;

import com.cylerio.api.bean.foreman.PhotoShow;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class's
 * shape. Adding or changing a field changes that value, and older serialized copies can then no
 * longer be read. Writing succeeds only if every non-null object reachable from these fields is
 * itself serializable.
 */
public class ForemanNewDetails implements Serializable {
    private BasicInfo basic_info;
    private ForemanCard foreman_card;
    private List<NeighborOrder> neighbor_order;
    private OrderShowcase order_showcase;
    private List<PhotoShow> photo_show;
    private List<RealPhotos> real_photos;
    private List<NewShowCase> showcase;
    private List<UserComment> user_comment;

    public void setBasic_info(BasicInfo basic_info) {
        this.basic_info = basic_info;
    }

    public void setForeman_card(ForemanCard foreman_card) {
        this.foreman_card = foreman_card;
    }


    /**
     * List setters keep the caller's own list, so later changes to that list show through the
     * matching getter.
     */
    public void setNeighbor_order(List<NeighborOrder> neighbor_order) {
        this.neighbor_order = neighbor_order;
    }

    public void setOrder_showcase(OrderShowcase order_showcase) {
        this.order_showcase = order_showcase;
    }

    public void setPhoto_show(List<PhotoShow> photo_show) {
        this.photo_show = photo_show;
    }

    public void setReal_photos(List<RealPhotos> real_photos) {
        this.real_photos = real_photos;
    }

    public void setShowcase(List<NewShowCase> showcase) {
        this.showcase = showcase;
    }

    public void setUser_comment(List<UserComment> user_comment) {
        this.user_comment = user_comment;
    }

    public BasicInfo getBasic_info() {
        return basic_info;
    }

    public ForemanCard getForeman_card() {
        return foreman_card;
    }

    public List<NeighborOrder> getNeighbor_order() {
        return neighbor_order;
    }

    public OrderShowcase getOrder_showcase() {
        return order_showcase;
    }

    public List<PhotoShow> getPhoto_show() {
        return photo_show;
    }

    public List<RealPhotos> getReal_photos() {
        return real_photos;
    }

    public List<NewShowCase> getShowcase() {
        return showcase;
    }

    public List<UserComment> getUser_comment() {
        return user_comment;
    }
}
