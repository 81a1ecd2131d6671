/*
 * Root model grouping the app's configuration sections: advertisement status, menu and side-menu
 * link arrays, notification entries, Onesignal settings, display settings and website URLs. None
 * of these fields carries a SerializedName, so Gson matches the JSON keys to the field names
 * exactly as written. Each hyphenated key is mapped inside the section's own class.
 */
package SyreLio;

public class Data {
    /**
     * Every section starts as null because no field has an initializer; a section missing from the
     * JSON stays null after deserialization.
     */
    private Advertisement advertisement;
    /**
     * Array sections keep the order of the JSON list. An absent key leaves the field null rather
     * than an empty array, so callers must check for null before iterating.
     */
    private Menulinks[] menulinks;
    private Notifications[] notifications;
    private Onesignal onesignal;
    private Settings settings;
    private Sidemenulinks[] sidemenulinks;
    private Websitedetails websitedetails;

    public Advertisement getAdvertisement() {
        return this.advertisement;
    }

    public Menulinks[] getMenulinks() {
        return this.menulinks;
    }

    public Notifications[] getNotifications() {
        return this.notifications;
    }

    public Onesignal getOnesignal() {
        return this.onesignal;
    }

    public Settings getSettings() {
        return this.settings;
    }

    public Sidemenulinks[] getSidemenulinks() {
        return this.sidemenulinks;
    }

    public Websitedetails getWebsitedetails() {
        return this.websitedetails;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setMenulinks(Menulinks[] menulinks) {
        this.menulinks = menulinks;
    }

    public void setNotifications(Notifications[] notifications) {
        this.notifications = notifications;
    }

    public void setOnesignal(Onesignal onesignal) {
        this.onesignal = onesignal;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setSidemenulinks(Sidemenulinks[] sidemenulinks) {
        this.sidemenulinks = sidemenulinks;
    }

    public void setWebsitedetails(Websitedetails websitedetails) {
        this.websitedetails = websitedetails;
    }

    @Override
    public String toString() {
        return "ClassPojo [onesignal = " + this.onesignal + ", notifications = " + this.notifications + ", settings = " + this.settings + ", advertisement = " + this.advertisement + ", sidemenulinks = " + this.sidemenulinks + ", menulinks = " + this.menulinks + ", websitedetails = " + this.websitedetails + "]";
    }
}
