/*
 * Draws a centred panel with a strip of tab icons beside it and hosts one tab panel at a time,
 * chosen by the tab field. Each method_25426 call recomputes the panel bounds from the current
 * tab, adds the strip and the staff buttons, and builds a fresh instance of the open tab; switchTo
 * and refresh rerun it after method_37067. For six tabs switchTo opens another screen instead of
 * changing tab. The render, drag, drop, scroll, key and click handlers all check tab before
 * forwarding, so instances left over from earlier tabs are ignored. Tab state is reset in the
 * constructor, and data requests go out on open or switch.
 */
package ru.pelrabex.galaxy.client.screen;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsScreen;
import ru.pelrabex.galaxy.net.ClanActionPayload;
import ru.pelrabex.galaxy.net.PartyActionPayload;
import ru.pelrabex.galaxy.net.StatsRequestPayload;
import ru.pelrabex.galaxy.net.ZoneActionPayload;

/** Tabbed companion screen of the mod. */
@Environment(EnvType.CLIENT)
public class GalaxyScreen extends class_437 {
    /**
     * The open tab. method_25426 reads it to choose the panel size and which panel to build, and
     * every render and input handler reads it to pick a target. Only the constructor and switchTo
     * assign it, and switchTo does so only after the standalone tabs have returned.
     */
    private GalaxyTab tab;
    /**
     * Panel bounds, recomputed on every method_25426 call and shared with addTabStrip, the init
     * helpers and the render pass.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * One field per in-panel tab. Each rebuild replaces the field of the tab that is open, and the
     * others keep their last instance. The null checks elsewhere cover tabs never opened in this
     * screen.
     */
    private ZonesTab zonesTab;
    private WikiTab wikiTab;
    private RacesTab racesTab;
    private ProfessionsTab professionsTab;
    private PartyTab partyTab;
    private ClanTab clanTab;
    private NewsTab newsTab;
    private EventsTab eventsTab;
    private ContractsTab contractsTab;
    private ForbesTab forbesTab;
    private StatsTab statsTab;
    private FriendsTab friendsTab;
    private AuctionTab auctionTab;

    public GalaxyScreen() {
        // With no argument the screen opens on the wiki.
        this(GalaxyTab.WIKI);
    }

    /** Opens the screen on the given tab. */
    public GalaxyScreen(GalaxyTab tab) {
        super(class_2561.method_43471("galaxy.screen.title"));
        this.tab = tab;
        ZonesTab.reset(); // every open starts from clean tab state
        RacesTab.reset();
        ProfessionsTab.reset();
        PartyTab.reset();
        ClanTab.reset();
        // The clan refresh is sent here only when the screen opens straight onto the clan tab;
        // reaching the clan tab later sends the same request from switchTo. The auction tab
        // likewise asks for its data here, after its reset.
        if (tab == GalaxyTab.CLAN) {
            ClientPlayNetworking.send(ClanActionPayload.of("refresh", ""));
        }
        NewsTab.reset();
        EventsTab.reset();
        StatsTab.reset();
        AuctionTab.reset();
        if (tab == GalaxyTab.AUCTION) AuctionTab.ask();
    }

    public GalaxyTab tab() {
        return tab;
    }

    /** Rebuilds the widgets in place. */
    public void refresh() {
        // These are the same two steps switchTo runs after changing tab, so widgets and panel
        // bounds are rebuilt for the current tab without switching.
        method_37067();
        method_25426();
    }

    /** Moves focus to the given element. */
    public void focusOn(class_364 child) {
        method_25395(child);
    }

    @Override
    protected void method_25426() {
        // the wiki gets a wider panel than the other tabs
        panelWidth = Math.min(tab == GalaxyTab.WIKI ? 458 : 360, field_22789 - 20);
        // Every in-panel tab is 300 high, capped 40 below field_22790. The 200 default is only
        // reached when the constructor is given a standalone tab, since switchTo never stores one.
        panelHeight = Math.min(switch (tab) {
            case ZONES, WIKI, RACES, PROFESSIONS, PARTY, CLAN, NEWS, EVENTS, FORBES, STATS, CONTRACTS, FRIENDS, AUCTION -> 300;
            default -> 200;
        }, field_22790 - 40);
        // Integer halving centres the panel, and an odd leftover pixel goes to the right or bottom
        // margin.
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;

        // The strip is added before the staff buttons and the tab's own widgets, so it is
        // registered first.
        addTabStrip();
        // staff-only entries, permission level 2 or above
        if (field_22787 != null && field_22787.field_1724 != null && field_22787.field_1724.method_5687(2)) {
            // panel button at the top right corner, just above the panel
            method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.panel.button"),
                            b -> field_22787.method_1507(new AdminPanelScreen(this)))
                    .method_46434(panelX + panelWidth - 70, Math.max(2, panelY - 20), 70, 16).method_46431());
            // admin button to the left of it
            method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.admin.button"),
                            b -> field_22787.method_1507(new AdminScreen(this)))
                    .method_46434(panelX + panelWidth - 144, Math.max(2, panelY - 20), 70, 16).method_46431());
        }
        // Only the open tab's panel is built. CONTRACTS is built inline, inset by 10 rather than
        // 8, and takes no widget callback, so it adds no widgets of its own.
        switch (tab) {
            case ZONES -> initZones();
            case WIKI -> initWiki();
            case RACES -> initRaces();
            case PROFESSIONS -> initProfessions();
            case PARTY -> initParty();
            case CLAN -> initClan();
            case NEWS -> initNews();
            case EVENTS -> initEvents();
            case FORBES -> initForbes();
            case STATS -> initStats();
            case CONTRACTS -> contractsTab = new ContractsTab(field_22793, panelX + 10, panelY + 10, panelWidth - 20, panelY + panelHeight - 10);
            case FRIENDS -> initFriends();
            case AUCTION -> initAuction();
            default -> { } // inventory, shop, perks — opened from their own screens
        }
    }

    /**
     * The icon tab strip in the left margin beside the panel; IconTabButton places each icon.
     */
    private void addTabStrip() {
        // The strip starts 56 left of the panel and 4 below its top. IconTabButton.offsetX and
        // offsetY add each icon's offset from its index, and offsetX also gets the tab count.
        int x = panelX - 56;
        int y = panelY + 4;
        GalaxyTab[] tabs = GalaxyTab.values();
        for (int i = 0; i < tabs.length; i++) {
            GalaxyTab target = tabs[i];
            // Each button captures its own target, so a click calls switchTo with that tab,
            // including the standalone ones.
            IconTabButton button = new IconTabButton(
                    x + IconTabButton.offsetX(i, tabs.length), y + IconTabButton.offsetY(i),
                    target, target == tab, () -> switchTo(target));
            button.field_22763 = target != tab; // the open tab's button is inactive
            method_37063(button);
        }
    }

    /** opens the target tab, routing to the standalone screens of the player's own menus. */
    public void switchTo(GalaxyTab target) {
        // The six tabs that GalaxyTab.standalone() names are handled first. Each hands method_1507
        // a new screen and returns with tab unchanged, and does nothing if field_22787 is null.
        // The perks, pass, wardrobe and exchange screens are given this screen; the inventory and
        // shop screens are not.
        if (target == GalaxyTab.INVENTORY) { // the player inventory is a vanilla screen of its own
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.method_1507(new class_490(field_22787.field_1724));
            }
            return;
        }
        if (target == GalaxyTab.SHOP) { // gold shop is its own screen, not a galaxy tab
            if (field_22787 != null) field_22787.method_1507(new ShopScreen());
            return;
        }
        if (target == GalaxyTab.PERKS) { // perks are a screen of their own
            if (field_22787 != null) field_22787.method_1507(new PerkScreen(this));
            return;
        }
        if (target == GalaxyTab.PASS) { // the seasonal track is a screen of its own
            if (field_22787 != null) field_22787.method_1507(new SeasonPassScreen(this));
            return;
        }
        if (target == GalaxyTab.WARDROBE) { // the wardrobe is a screen of its own
            if (field_22787 != null) field_22787.method_1507(new CosmeticsScreen(this));
            return;
        }
        if (target == GalaxyTab.EXCHANGE) { // view-only from here
            if (field_22787 != null) field_22787.method_1507(ExchangeScreen.viewOnly(this));
            return;
        }
        // tab is assigned before the rebuild because method_25426 reads it. The data requests
        // below go out before the new panel is built.
        tab = target;
        if (target == GalaxyTab.ZONES) ClientPlayNetworking.send(ZoneActionPayload.of("refresh"));
        if (target == GalaxyTab.PARTY) ClientPlayNetworking.send(PartyActionPayload.of("refresh"));
        if (target == GalaxyTab.STATS) ClientPlayNetworking.send(new StatsRequestPayload());
        if (target == GalaxyTab.AUCTION) AuctionTab.ask();
        if (target == GalaxyTab.CLAN) ClientPlayNetworking.send(ClanActionPayload.of("refresh", ""));
        // The tab strip is rebuilt as well, so the new tab's button becomes inactive and the
        // previous tab's button becomes active again.
        method_37067();
        method_25426();
    }

    private void initWiki() {
        // The last argument is an absolute y, the panel bottom less 8, while the one before it is
        // a width. With panelY 20 and panelHeight 300, the panel area runs from y 28 to 312.
        wikiTab = new WikiTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        // init passes each widget it creates to method_37063, the same call used for the tab strip
        // buttons. These widgets are recreated on every rebuild.
        wikiTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initZones() {
        zonesTab = new ZonesTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        zonesTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initProfessions() {
        professionsTab = new ProfessionsTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        professionsTab.init((widget) -> {
            method_37063(widget);
        });
    }
    private void initClan() {
        clanTab = new ClanTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        clanTab.init((widget) -> {
            method_37063(widget);
        });
    }
    private void initParty() {
        partyTab = new PartyTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        partyTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initNews() {
        newsTab = new NewsTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        // NewsTab and EventsTab take no callback, so they add no widgets here; they get only the
        // render and scroll forwarding below.
        newsTab.init();
    }

    private void initEvents() {
        eventsTab = new EventsTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        eventsTab.init();
    }

    private void initStats() {
        statsTab = new StatsTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        statsTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initFriends() {
        friendsTab = new FriendsTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        friendsTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initAuction() {
        auctionTab = new AuctionTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        auctionTab.init((widget) -> {
            method_37063(widget);
        });
        // This runs after init so that the auction widgets already exist. It is given this screen,
        // which exposes focusOn.
        auctionTab.restoreFocus(this);
    }

    private void initForbes() {
        forbesTab = new ForbesTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        forbesTab.init((widget) -> {
            method_37063(widget);
        });
    }

    private void initRaces() {
        racesTab = new RacesTab(field_22793, panelX + 8, panelY + 8, panelWidth - 16, panelY + panelHeight - 8);
        racesTab.init((widget) -> {
            method_37063(widget);
        });
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw order sets the layering: background, then the panel fill and border, then the
        // registered widgets and the build tag, and last the open tab's own drawing, which lands
        // on top of the widgets.
        method_25420(context, mouseX, mouseY, delta);

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE6121418);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, GalaxyWindow.BORDER);

        // widgets draw over the panel
        super.method_25394(context, mouseX, mouseY, delta);
        // the build tag, staff-only like the buttons above the panel
        if (field_22787 != null && field_22787.field_1724 != null && field_22787.field_1724.method_5687(2)) {
            // The tag is right-aligned 4 pixels inside the panel's right edge and sits 3 pixels
            // below its bottom. For a 360-wide panel at x 20 and text 50 wide, x is 20 + 360 - 50
            // - 4 = 326.
            String build = "build " + GalaxyMod.buildId();
            context.method_51433(field_22793, build, panelX + panelWidth - field_22793.method_1727(build) - 4,
                    panelY + panelHeight + 3, 0xFF555555, false);
        }

        // The tab render methods differ in signature. News and events take only the context;
        // stats, contracts and auction take the mouse position but no delta.
        switch (tab) {
            case ZONES -> { if (zonesTab != null) zonesTab.render(context, mouseX, mouseY, delta); }
            case WIKI -> { if (wikiTab != null) wikiTab.render(context, mouseX, mouseY, delta); }
            case RACES -> { if (racesTab != null) racesTab.render(context, mouseX, mouseY, delta); }
            case PROFESSIONS -> {if (professionsTab != null) professionsTab.render(context, mouseX, mouseY, delta); }           
            case PARTY -> { if (partyTab != null) partyTab.render(context, mouseX, mouseY, delta); }
			case CLAN -> { if (clanTab != null) clanTab.render(context, mouseX, mouseY, delta); }
            case NEWS -> { if (newsTab != null) newsTab.render(context); }
            case EVENTS -> { if (eventsTab != null) eventsTab.render(context); }
            case FORBES -> { if (forbesTab != null) forbesTab.render(context, mouseX, mouseY, delta); }
            case STATS -> { if (statsTab != null) statsTab.render(context, mouseX, mouseY); }
            case CONTRACTS -> { if (contractsTab != null) contractsTab.render(context, mouseX, mouseY); }
            case FRIENDS -> { if (friendsTab != null) friendsTab.render(context, mouseX, mouseY, delta); }
            case AUCTION -> { if (auctionTab != null) auctionTab.render(context, mouseX, mouseY); }
            default -> { }
        }
    }

    @Override
    protected void method_57734(float delta) {
        // no blur behind this screen
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The wiki gets the drag first, and a true result ends handling; otherwise the superclass
        // handles it.
        if (tab == GalaxyTab.WIKI && wikiTab != null &&
                wikiTab.mouseDragged(mouseX, mouseY, deltaX, deltaY)) return true;
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /** Files dropped on the screen go to the clan tab while it is open. */
    @Override
    public void method_29638(List<Path> paths) {
        // Files dropped on any other tab, or before the clan tab is built, fall through to the
        // superclass.
        if (tab == GalaxyTab.CLAN && clanTab != null) {
            clanTab.filesDragged(paths);
            return;
        }
        super.method_29638(paths);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the open tab is asked, and it receives only the vertical amount. A false result
        // lets the superclass try. Contracts, forbes and friends get no scroll forwarding.
        if (tab == GalaxyTab.ZONES && zonesTab != null &&
                zonesTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.PARTY && partyTab != null &&
                partyTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.CLAN && clanTab != null &&
                clanTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.WIKI && wikiTab != null &&
                wikiTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.NEWS && newsTab != null &&
                newsTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
		if (tab == GalaxyTab.EVENTS && eventsTab != null &&
                eventsTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.PROFESSIONS && professionsTab != null &&
                professionsTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;        
        if (tab == GalaxyTab.RACES && racesTab != null &&
                racesTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.STATS && statsTab != null &&
                statsTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        if (tab == GalaxyTab.AUCTION && auctionTab != null &&
                auctionTab.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 1-9 switch tabs — but not while typing in a text field
        if (!(method_25399() instanceof class_342)) {
            // GLFW numbers keys 1 to 9 consecutively, so key 1 gives index 0 (INVENTORY, which
            // opens the inventory screen) and key 9 gives index 8 (NEWS). Key 0 gives -1 and falls
            // through. Key A gives 16, which is below the 19 tabs but is rejected by the bound of
            // 9.
            int index = keyCode - GLFW.GLFW_KEY_1;
            GalaxyTab[] tabs = GalaxyTab.values();
            if (index >= 0 && index < tabs.length && index < 9) {
                switchTo(tabs[index]);
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Registered widgets, the tab strip included, get the click before any tab panel, so a
        // click taken by a button never also reaches the panel underneath.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (tab == GalaxyTab.CONTRACTS && contractsTab != null &&
                contractsTab.mouseClicked(mouseX, mouseY, button)) return true;
        if (tab == GalaxyTab.STATS && statsTab != null &&
                statsTab.mouseClicked(mouseX, mouseY, button)) return true;
		if (tab == GalaxyTab.CLAN && clanTab != null &&
                clanTab.mouseClicked(mouseX, mouseY, button)) return true;
        if (tab == GalaxyTab.AUCTION && auctionTab != null &&
                auctionTab.mouseClicked(mouseX, mouseY, button)) return true;
        // The wiki takes only buttons 0 and 1. Any other button on the wiki, or any click that no
        // tab takes, returns false.
        return (button == 0 || button == 1) && tab == GalaxyTab.WIKI && wikiTab != null
                && wikiTab.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
