/*
 * Gson model with a single advertisement status string, read from the JSON key
 * "advertisement-status" through the annotated field; toString prints the value inside a bracketed
 * label for logging.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertisement {
    @SerializedName("advertisement-status")
    @Expose
    private String advertisement_status;

    public String getAdvertisement_status() {
        return this.advertisement_status;
    }

    public void setAdvertisement_status(String advertisement_status) {
        this.advertisement_status = advertisement_status;
    }

    @Override
    public String toString() {
        return "ClassPojo [advertisement-status = " + this.advertisement_status + "]";
    }
}
