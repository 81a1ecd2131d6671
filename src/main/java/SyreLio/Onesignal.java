/*
 * Gson model for the Onesignal section: an app id and two URLs, one for successful deposit and one
 * for successful registration, each bound to a hyphenated JSON key. Values are kept exactly as
 * they arrive, with no checks.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Onesignal {
    @SerializedName("app-id")
    @Expose
    private String app_id;
    /**
     * Both URL fields hold raw strings; nothing here checks that they are well formed, so callers
     * receive whatever text the JSON supplied, or null if the key is absent.
     */
    @SerializedName("successful-deposit-url")
    @Expose
    private String successful_deposit_url;
    @SerializedName("successful-registration-url")
    @Expose
    private String successful_registration_url;

    public String getApp_id() {
        return this.app_id;
    }

    public String getSuccessful_deposit_url() {
        return this.successful_deposit_url;
    }

    public String getSuccessful_registration_url() {
        return this.successful_registration_url;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setSuccessful_deposit_url(String successful_deposit_url) {
        this.successful_deposit_url = successful_deposit_url;
    }

    public void setSuccessful_registration_url(String successful_registration_url) {
        this.successful_registration_url = successful_registration_url;
    }

    @Override
    public String toString() {
        return "ClassPojo [successful-registration-url = " + this.successful_registration_url + ", successful-deposit-url = " + this.successful_deposit_url + ", app-id = " + this.app_id + "]";
    }
}
