/*
 * Gson model for website URLs: a registered-user URL, a webview URL and a second webview URL, each
 * read from its JSON key through SerializedName.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Websitedetails {
    @Expose
    @SerializedName("user-registered-url")
    private String user_registered_url;
    @Expose
    @SerializedName("webview-url")
    private String webview_url;
    /**
     * Unlike the other keys, this JSON key uses underscores ("webview_url_uk"), while toString
     * labels it with hyphens. Renaming the key here changes which JSON field is read.
     */
    @Expose
    @SerializedName("webview_url_uk")
    private String webview_url_uk;

    public String getUser_registered_url() {
        return this.user_registered_url;
    }

    public String getWebview_url() {
        return this.webview_url;
    }

    public String getWebview_url_uk() {
        return this.webview_url_uk;
    }

    public void setUser_registered_url(String user_registered_url) {
        this.user_registered_url = user_registered_url;
    }

    public void setWebview_url(String webview_url) {
        this.webview_url = webview_url;
    }

    public void setWebview_url_uk(String webview_url_uk) {
        this.webview_url_uk = webview_url_uk;
    }

    @Override
    public String toString() {
        return "ClassPojo [webview-url-uk = " + this.webview_url_uk + ", webview-url = " + this.webview_url + ", user-registered-url = " + this.user_registered_url + "]";
    }
}
