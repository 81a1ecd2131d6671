/*
 * Gson model for one side-menu entry with label, status and URL strings, each mapped from a
 * "side-menu-" prefixed JSON key.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sidemenulinks {
    /**
     * Labels, statuses and URLs are stored unvalidated. An entry lacking a key keeps null for that
     * field, so callers that build menu items must handle null labels or URLs.
     */
    @SerializedName("side-menu-label")
    @Expose
    private String side_menu_label;
    @SerializedName("side-menu-status")
    @Expose
    private String side_menu_status;
    @SerializedName("side-menu-url")
    @Expose
    private String side_menu_url;

    public String getSide_menu_label() {
        return this.side_menu_label;
    }

    public String getSide_menu_status() {
        return this.side_menu_status;
    }

    public String getSide_menu_url() {
        return this.side_menu_url;
    }

    public void setSide_menu_label(String side_menu_label) {
        this.side_menu_label = side_menu_label;
    }

    public void setSide_menu_status(String side_menu_status) {
        this.side_menu_status = side_menu_status;
    }

    public void setSide_menu_url(String side_menu_url) {
        this.side_menu_url = side_menu_url;
    }

    @Override
    public String toString() {
        return "ClassPojo [side-menu-label = " + this.side_menu_label + ", side-menu-url = " + this.side_menu_url + ", side-menu-status = " + this.side_menu_status + "]";
    }
}
