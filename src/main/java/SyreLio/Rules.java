/*
 * Gson model for a segment entry holding a label, status and URL, each bound to a hyphenated key
 * through SerializedName; toString lists the three values in a fixed order for logging.
 */
package SyreLio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rules {
    @SerializedName("segment-label")
    @Expose
    private String segment_label;
    /**
     * The status is stored as raw text. No value is checked or converted here, so
     * getSegment_status returns whatever the JSON held, or null.
     */
    @SerializedName("segment-status")
    @Expose
    private String segment_status;
    @SerializedName("segment-url")
    @Expose
    private String segment_url;

    public String getSegment_label() {
        return this.segment_label;
    }

    public String getSegment_status() {
        return this.segment_status;
    }

    public String getSegment_url() {
        return this.segment_url;
    }

    public void setSegment_label(String segment_label) {
        this.segment_label = segment_label;
    }

    public void setSegment_status(String segment_status) {
        this.segment_status = segment_status;
    }

    public void setSegment_url(String segment_url) {
        this.segment_url = segment_url;
    }

    @Override
    public String toString() {
        return "ClassPojo [segment-status = " + this.segment_status + ", segment-label = " + this.segment_label + ", segment-url = " + this.segment_url + "]";
    }
}
