/*
 * Gson model for display settings: footer menu, inbox icon, side menu and top title values, all
 * kept as strings read from hyphenated JSON keys. Like the other sections, it only stores values;
 * any interpretation of them happens in the code that reads them.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {
    /**
     * These switches are strings, not booleans, so a caller comparing them must match the exact
     * text sent in the JSON. A missing key yields null.
     */
    @SerializedName("footer-menu")
    @Expose
    private String footer_menu;
    @SerializedName("inbox-icon")
    @Expose
    private String inbox_icon;
    @SerializedName("side-menu")
    @Expose
    private String side_menu;
    @SerializedName("top-title")
    @Expose
    private String top_title;

    public String getFooter_menu() {
        return this.footer_menu;
    }

    public String getInbox_icon() {
        return this.inbox_icon;
    }

    public String getSide_menu() {
        return this.side_menu;
    }

    public String getTop_title() {
        return this.top_title;
    }

    public void setFooter_menu(String footer_menu) {
        this.footer_menu = footer_menu;
    }

    public void setInbox_icon(String inbox_icon) {
        this.inbox_icon = inbox_icon;
    }

    public void setSide_menu(String side_menu) {
        this.side_menu = side_menu;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    @Override
    public String toString() {
        return "ClassPojo [top-title = " + this.top_title + ", side-menu = " + this.side_menu + ", inbox-icon = " + this.inbox_icon + ", footer-menu = " + this.footer_menu + "]";
    }
}
