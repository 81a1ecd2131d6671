/*
 * Gson model for one notification entry, a message text and its URL, both mapped from hyphenated
 * JSON keys.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notifications {
    /**
     * Neither field has a default, so a key missing from the JSON leaves it null rather than an
     * empty string.
     */
    @SerializedName("notification-message")
    @Expose
    private String notification_message;
    @SerializedName("notification-url")
    @Expose
    private String notification_url;

    public String getNotification_message() {
        return this.notification_message;
    }

    public String getNotification_url() {
        return this.notification_url;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public void setNotification_url(String notification_url) {
        this.notification_url = notification_url;
    }

    @Override
    public String toString() {
        return "ClassPojo [notification-url = " + this.notification_url + ", notification-message = " + this.notification_message + "]";
    }
}
