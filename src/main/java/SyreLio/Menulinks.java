/*
 * Gson model for one menu link: its label, status, URL and sort order, each read from a hyphenated
 * JSON key through SerializedName and exposed by plain getters and setters.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menulinks {
    @SerializedName("menu-label")
    @Expose
    private String menu_label;
    @SerializedName("menu-status")
    @Expose
    private String menu_status;
    @SerializedName("menu-url")
    @Expose
    private String menu_url;
    /**
     * The sort order is kept as text, so any ordering done directly on it is lexical: "10" comes
     * before "9" unless the value is first parsed as a number.
     */
    @SerializedName("sort-order")
    @Expose
    private String sort_order;

    public String getMenu_label() {
        return this.menu_label;
    }

    public String getMenu_status() {
        return this.menu_status;
    }

    public String getMenu_url() {
        return this.menu_url;
    }

    public String getSort_order() {
        return this.sort_order;
    }

    public void setMenu_label(String menu_label) {
        this.menu_label = menu_label;
    }

    public void setMenu_status(String menu_status) {
        this.menu_status = menu_status;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    @Override
    public String toString() {
        return "ClassPojo [menu-status = " + this.menu_status + ", menu-url = " + this.menu_url + ", menu-label = " + this.menu_label + ", sort-order = " + this.sort_order + "]";
    }
}
