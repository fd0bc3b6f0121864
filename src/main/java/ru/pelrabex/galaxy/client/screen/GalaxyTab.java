package ru.pelrabex.galaxy.client.screen;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * The panel's tabs. Most switch panels inside the galaxy screen, the standalone
 * ones open a screen of their own instead.
 * Their order is the strip order, and the number keys follow it, too.
 */
@Environment(EnvType.CLIENT)
public enum GalaxyTab {
    /**
     * Declaration order sets both the strip order and the number keys, so reordering moves the
     * shortcuts.
     */
    INVENTORY("galaxy.screen.tab.inventory", () -> class_1802.field_8575, "tab/inventory", 64),
    WIKI("galaxy.screen.tab.wiki", () -> class_1802.field_8529, "tab/recipes", 64),
    PROFESSIONS("galaxy.screen.tab.professions", () -> class_1802.field_8403, "tab/professions", 64),
    PARTY("galaxy.screen.tab.party", () -> class_1802.field_8575, "tab/party", 64),
    CLAN("galaxy.screen.tab.clan", () -> class_1802.field_8539, "tab/clan", 64),
    RACES("galaxy.screen.tab.races", () -> GalaxyItems.BIOCARD_HUMAN, "tab/races", 64),
    ZONES("galaxy.screen.tab.zones", () -> class_1802.field_8691, "tab/zones", 64),
    CONTRACTS("galaxy.screen.tab.contracts", () -> class_1802.field_8674, "tab/contracts", 64),
    NEWS("galaxy.screen.tab.news", () -> class_1802.field_8407, "tab/news", 64),
    /**
     * Entries with a null texture path have no sprite and show their item icon; their last
     * argument is still stored as the texture size.
     */
    EVENTS("galaxy.screen.tab.events", () -> class_1802.field_16315, null, 16),
    FORBES("galaxy.screen.tab.forbes", () -> class_1802.field_8494, "tab/forbes", 64),
    STATS("galaxy.screen.tab.stats", () -> class_1802.field_8407, "tab/stats", 64),
    FRIENDS("galaxy.screen.tab.friends", () -> class_1802.field_8575, "tab/friends", 64),
    PERKS("galaxy.screen.tab.perks", () -> class_1802.field_8287, "tab/perks", 16),
    // the exchange is owned by its block, the tab only browses it
    EXCHANGE("galaxy.screen.tab.exchange", () -> GalaxyBlocks.EXCHANGE_ITEM, null, 16),
    // no sprite, the item icon stands in
    AUCTION("galaxy.screen.tab.auction", () -> class_1802.field_8448, null, 16),
    PASS("galaxy.screen.tab.pass", () -> GalaxyItems.HELLCOIN, null, 16),
    WARDROBE("galaxy.screen.tab.wardrobe", () -> GalaxyItems.hat("top_hat"), null, 16),
    /**
     * Unlike the others, this texture path sits directly under textures/gui and not under tab/.
     */
    SHOP("galaxy.screen.tab.shop", () -> class_1802.field_8695, "gold", 32);

    private final String key;
    private final Supplier<class_1792> icon;
    private final class_2960 texture;
    private final int textureSize;

    /**
     * texturePath becomes galaxy-mod:textures/gui/<path>.png, for example "tab/news" maps to
     * textures/gui/tab/news.png.
     */
    GalaxyTab(String key, Supplier<class_1792> icon, String texturePath, int textureSize) {
        this.key = key;
        this.icon = icon;
        this.textureSize = textureSize;
        this.texture = texturePath == null ? null
                : class_2960.method_60655("galaxy-mod", "textures/gui/" + texturePath + ".png");
    }

    /** Pixel size of the tab texture. */
    public int textureSize() {
        return textureSize;
    }

    /** Jumps to another screen instead of switching panels. */
    public boolean standalone() {
        // Keep this list in line with the early returns in GalaxyScreen.switchTo, which opens
        // these screens.
        return this == INVENTORY || this == SHOP
                || this == PERKS || this == EXCHANGE || this == PASS || this == WARDROBE;
    }

    public class_2561 label() {
        return class_2561.method_43471(key);
    }

    public class_2960 texture() {
        return texture;
    }

    public class_1799 icon() {
        // a missing mod item must not crash the GUI
        class_1792 item = icon.get();
        return new class_1799(item != null ? item : class_1802.field_8407);
    }
}
