/*
 * Carries one card's five strings to the screen. The full constructor fills the defaults, and the
 * empty constructor with its setters lets an instance be filled field by field.
 */
package bravidor.cn.steelhomeindex.bean;

/**
 * One home screen card: an index (head row) or a variety (bottom row). price and zhangdie are
 * Strings as the server sends them; an empty zhangdie shows "--".
 */
public class HeadNavigationBean {

    /**
     * Sent as the request id: the ShpiType for index cards and the Variety for variety cards.
     */
    private String id;
    private String title;
    /**
     * A short label such as 综合 or 原料 on index cards. On variety cards it holds the grade, such as
     * HRB400E.
     */
    private String category;
    private String price;
    /**
     * The change as a string. It is empty in the defaults until a price arrives.
     */
    private String zhangdie;

    public HeadNavigationBean() {
    }

    public HeadNavigationBean(String id, String title, String category, String price, String zhangdie) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.price = price;
        this.zhangdie = zhangdie;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getZhangdie() {
        return zhangdie;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setZhangdie(String zhangdie) {
        this.zhangdie = zhangdie;
    }
}
