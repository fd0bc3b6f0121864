package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Link buttons hand their address to the operating system (Util.getOperatingSystem().open, printed "[os] open URL"):
 * the shop's top-up (inactive for an address that is no http(s) one), the login screen's register, and the start
 * screen's menu panels' links from the site's front page (only those on the home site are shown).
 */
class LinkButtonsTest {
    @Test
    void shopTopUpOpensItsAddress() {
        String out = ClientSession.run("click Welcome skip", "key shop", "click Shop top up");
        assertTrue(out.contains("[os] open https://t.me/example_shop_bot"), out);
        assertFalse(out.contains("!! "), out);
    }

    @Test
    void shopTopUpWithoutWebAddressOpensNothing() {
        // The config object is shared with the session, so the address is put back in finally for
        // the tests that follow.
        String kept = GalaxyConfig.get().shopTopUpUrl;
        String out;
        try {
            // Without a scheme, the button is still shown but opens nothing.
            GalaxyConfig.get().shopTopUpUrl = "t.me/example_shop_bot";
            out = ClientSession.run("click Welcome skip", "key shop", "click Shop top up");
        } finally {
            GalaxyConfig.get().shopTopUpUrl = kept;
        }
        assertTrue(out.contains("[Shop top up]"), out);
        assertFalse(out.contains("[os] open"), out);
    }

    @Test
    void loginRegisterOpensTheSitePage() {
        boolean kept = GalaxyConfig.get().authEnabled;
        String out;
        try {
            GalaxyConfig.get().authEnabled = true; // the join is refused: the start screen stays, its account strip opens the login screen
            out = ClientSession.run("click Accounts slot add", "click Login register");
        } finally {
            GalaxyConfig.get().authEnabled = kept;
        }
        assertTrue(out.contains("=== screen LoginScreen"), out);
        // The register page is the test site's base plus /register.
        assertTrue(out.contains("[os] open " + ClientSession.site().base() + "/register"), out);
    }

    @Test
    void menuPanelLinkOpensItsPage() throws Exception {
        // The posted front page has one player online and two links, only one of them on the home
        // site. The loop waits up to 140 times 500 ms, 70 seconds, longer than the minute between
        // the menu's asks.
        java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(ClientSession.site().base() + "/_test/home"))
                .POST(java.net.http.HttpRequest.BodyPublishers.ofString("{\"online\": true, \"players\": [\"mira\"], "
                        + "\"links\": {\"wiki\": \"https://homesite.example/wiki\", \"map\": \"https://elsewhere.example/map\"}}")).build(),
                java.net.http.HttpResponse.BodyHandlers.discarding());
        // the menu asks the site at most once a minute: until it has the page
        for (int i = 0; i < 140 && (ru.pelrabex.galaxy.client.menu.MenuHome.get() == null
                || !"https://homesite.example/wiki".equals(ru.pelrabex.galaxy.client.menu.MenuHome.get().wiki())); i++) Thread.sleep(500);
        boolean kept = GalaxyConfig.get().authEnabled;
        String out;
        try {
            GalaxyConfig.get().authEnabled = true; // the join is refused: the start screen stays
            out = ClientSession.run("screen", "click Menu wiki", "click Menu map");
        } finally {
            GalaxyConfig.get().authEnabled = kept;
        }
        // Online 1 is the one player in the posted list.
        assertTrue(out.contains("  Menu online: 1\n  mira\n  Menu wiki\n"), out);
        assertTrue(out.contains("[os] open https://homesite.example/wiki"), out);
        // The map link is off the home site, so there is no button to click.
        assertTrue(out.contains("[client] nothing to click: Menu map"), out);
    }
}
