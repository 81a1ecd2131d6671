/*
 * Parses one sample remote-settings JSON with Gson into Data and checks that every nested object
 * and array lands in the matching getter, then does the same for a lone Rules object. The JSON
 * keys are hyphenated while the getters use underscores, and the Gson here is built with no naming
 * policy, so the name mapping must come from Data and its parts themselves. Every value, statuses
 * and sort orders included, is expected back as a string.
 */
package SyreLio;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class DataTest {
    /**
     * Each array holds two entries whose statuses differ, one "1" and one "0", so the test can
     * show that order is kept and that disabled entries are still parsed. webview_url_uk is the
     * one key written with underscores.
     */
    private static final String SETTINGS = "{"
            + "\"advertisement\": {\"advertisement-status\": \"on\"},"
            + "\"menulinks\": ["
            + "  {\"menu-label\": \"Home\", \"menu-status\": \"1\", \"menu-url\": \"https://site.example/\", \"sort-order\": \"1\"},"
            + "  {\"menu-label\": \"News\", \"menu-status\": \"0\", \"menu-url\": \"https://site.example/news\", \"sort-order\": \"2\"}],"
            + "\"notifications\": ["
            + "  {\"notification-message\": \"Hello\", \"notification-url\": \"https://site.example/n1\"},"
            + "  {\"notification-message\": \"Bye\", \"notification-url\": \"https://site.example/n2\"}],"
            + "\"onesignal\": {\"app-id\": \"abc-123\", \"successful-deposit-url\": \"https://site.example/dep\","
            + "  \"successful-registration-url\": \"https://site.example/reg\"},"
            + "\"settings\": {\"footer-menu\": \"1\", \"inbox-icon\": \"0\", \"side-menu\": \"1\", \"top-title\": \"Title\"},"
            + "\"sidemenulinks\": ["
            + "  {\"side-menu-label\": \"About\", \"side-menu-status\": \"1\", \"side-menu-url\": \"https://site.example/about\"},"
            + "  {\"side-menu-label\": \"Help\", \"side-menu-status\": \"0\", \"side-menu-url\": \"https://site.example/help\"}],"
            + "\"websitedetails\": {\"user-registered-url\": \"https://site.example/user\","
            + "  \"webview-url\": \"https://site.example/web\", \"webview_url_uk\": \"https://site.example/uk\"}"
            + "}";

    @Test
    public void remoteSettingsJsonReadsIntoEveryPart() {
        Data data = new Gson().fromJson(SETTINGS, Data.class);

        // A single nested object: advertisement-status must reach getAdvertisement_status as the
        // string "on".
        assertEquals("on", data.getAdvertisement().getAdvertisement_status());

        // Length 2 shows that both entries survive, and index 1 reading sort-order "2" shows that
        // the array keeps JSON order.
        assertEquals(2, data.getMenulinks().length);
        assertEquals("Home", data.getMenulinks()[0].getMenu_label());
        // The status stays the string "1", not a number or a boolean.
        assertEquals("1", data.getMenulinks()[0].getMenu_status());
        assertEquals("https://site.example/", data.getMenulinks()[0].getMenu_url());
        assertEquals("2", data.getMenulinks()[1].getSort_order());

        assertEquals(2, data.getNotifications().length);
        assertEquals("Hello", data.getNotifications()[0].getNotification_message());
        assertEquals("https://site.example/n2", data.getNotifications()[1].getNotification_url());

        // onesignal maps to getOnesignal, and each of its three hyphenated keys is checked.
        assertEquals("abc-123", data.getOnesignal().getApp_id());
        assertEquals("https://site.example/dep", data.getOnesignal().getSuccessful_deposit_url());
        assertEquals("https://site.example/reg", data.getOnesignal().getSuccessful_registration_url());

        assertEquals("1", data.getSettings().getFooter_menu());
        assertEquals("0", data.getSettings().getInbox_icon());
        assertEquals("1", data.getSettings().getSide_menu());
        assertEquals("Title", data.getSettings().getTop_title());

        assertEquals(2, data.getSidemenulinks().length);
        assertEquals("About", data.getSidemenulinks()[0].getSide_menu_label());
        // The second side-menu entry has status "0" and is still present, so parsing does no
        // filtering.
        assertEquals("0", data.getSidemenulinks()[1].getSide_menu_status());
        assertEquals("https://site.example/help", data.getSidemenulinks()[1].getSide_menu_url());

        assertEquals("https://site.example/user", data.getWebsitedetails().getUser_registered_url());
        assertEquals("https://site.example/web", data.getWebsitedetails().getWebview_url());
        // The one underscore key, webview_url_uk, must read through getWebview_url_uk just as the
        // hyphenated keys do.
        assertEquals("https://site.example/uk", data.getWebsitedetails().getWebview_url_uk());

        // Rules does not appear in the settings document, so it is read from its own small object
        // holding segment-label, segment-status and segment-url.
        Rules rules = new Gson().fromJson(
                "{\"segment-label\": \"VIP\", \"segment-status\": \"1\", \"segment-url\": \"https://site.example/vip\"}",
                Rules.class);
        assertEquals("VIP", rules.getSegment_label());
        assertEquals("1", rules.getSegment_status());
        assertEquals("https://site.example/vip", rules.getSegment_url());
    }
}
