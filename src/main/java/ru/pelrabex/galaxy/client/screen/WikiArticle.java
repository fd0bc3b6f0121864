/*
 * Lists the wiki's articles as enum constants, each holding an id that builds its language keys
 * and a place on a shelf. Constants built with a WikiSection get MECHANICS as their shelf and keep
 * the section card. Constants built with a WikiCategory get that shelf and a null section. title()
 * and text() turn the id into galaxy.wiki.article.<id>.title and .text, so a new article needs a
 * constant plus both keys, and values() returns articles in declaration order.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * One wiki article. Titles and bodies live in the language file under
 * {@code galaxy.wiki.article.<id>.title} / {@code .text}.
 *
 * <p>Articles with a {@link WikiSection} card sit on the mechanics shelf;
 * the rest name their own {@link WikiCategory} shelf.
 */
@Environment(EnvType.CLIENT)
public enum WikiArticle {
    /* --- Articles with a section card (mechanics shelf) --- */
    FIRST_STEPS("first_steps", WikiSection.PLAYER),
    COMMANDS("commands", WikiSection.PLAYER),
    XP("xp", WikiSection.PLAYER),
    PROFESSIONS("professions", WikiSection.PLAYER),
    INTERNSHIP("internship", WikiSection.PLAYER),
    RACES("races", WikiSection.PLAYER),
    EFFECTS("effects", WikiSection.PLAYER),
    KARMA("karma", WikiSection.SKILLS),
    THEFT("theft", WikiSection.SKILLS),
    DISGUISE("disguise", WikiSection.SKILLS),
    GATHERING("gathering", WikiSection.SKILLS),
    MINER_FINDS("miner_finds", WikiSection.SKILLS),
    TROPHIES("trophies", WikiSection.SKILLS),
    HUNTER_ARROWS("hunter_arrows", WikiSection.SKILLS),
    SHARPEN("sharpen", WikiSection.SKILLS),
    WORKBENCH("workbench", WikiSection.PLAYER),
    EXTRA_SLOTS("extra_slots", WikiSection.PLAYER),
    PERKS("perks", WikiSection.PLAYER),
    ACHIEVEMENTS("achievements", WikiSection.PLAYER),
    DAILY_CASE("daily_case", WikiSection.PLAYER),
    VOTE("vote", WikiSection.PLAYER),
    STREAK("streak", WikiSection.PLAYER),
    MODULES("modules", WikiSection.PLAYER),
    ACCESSORIES("accessories", WikiSection.PLAYER),
    HATS("hats", WikiSection.PLAYER),
    SIT("sit", WikiSection.PLAYER),
    ZOOM("zoom", WikiSection.PLAYER),
    COMBAT("combat", WikiSection.PLAYER),
    SOMERSAULT("somersault", WikiSection.PLAYER),
    HOME("home", WikiSection.PLAYER),
    RESPAWN("respawn", WikiSection.PLAYER),
    ARROW_WHEEL("arrow_wheel", WikiSection.PLAYER),
    BINDS("binds", WikiSection.PLAYER),
    CONTRACTS("contracts", WikiSection.PLAYER),
    PACKS("packs", WikiSection.PLAYER),
    SITE_PROFILE("site_profile", WikiSection.PLAYER),
    MOB_LABEL("mob_label", WikiSection.PLAYER),
    WIKI("wiki", WikiSection.PLAYER),
    /**
     * Though listed among the player entries, REFERRALS takes its card from the argument, ECONOMY,
     * just as RACES_QUARTER below goes to LAND; the grouping of lines here has no effect.
     */
    REFERRALS("referrals", WikiSection.ECONOMY),
    RACES_QUARTER("races_quarter", WikiSection.LAND),
    HUNGER("hunger", WikiSection.PLAYER),
    FLEE("flee", WikiSection.PLAYER),

    ZONES("zones", WikiSection.LAND),
    CITY("city", WikiSection.LAND),
    RENT("rent", WikiSection.LAND),
    SPAWN("spawn", WikiSection.LAND),
    ROAD("road", WikiSection.LAND),
    DEFENDER("defender", WikiSection.LAND),
    PLUTONIUM_BOMB("plutonium_bomb", WikiSection.LAND),
    MAP_WIPE("map_wipe", WikiSection.LAND),
    BUILD_LIMIT("build_limit", WikiSection.LAND),
    WORLD_BORDER("world_border", WikiSection.LAND),

    GOLD("gold", WikiSection.ECONOMY),
    EXCHANGE("exchange", WikiSection.ECONOMY),
    AUCTION("auction", WikiSection.ECONOMY),
    RECYCLER("recycler", WikiSection.ECONOMY),
    CASINO("casino", WikiSection.ECONOMY),
    HEADS("heads", WikiSection.ECONOMY),
    /**
     * ARENA sits among the economy entries but its section is LAND.
     */
    ARENA("arena", WikiSection.LAND),
    GROUPS("groups", WikiSection.ECONOMY),
    SHOP_DEALS("shop_deals", WikiSection.ECONOMY),
    CAPES("capes", WikiSection.ECONOMY),
    COSMETICS("cosmetics", WikiSection.ECONOMY),
    FORBES("forbes", WikiSection.ECONOMY),

    PARTY("party", WikiSection.SOCIAL),
    MENTORS("mentors", WikiSection.SOCIAL),
    CLANS("clans", WikiSection.SOCIAL),
    TRADE("trade", WikiSection.SOCIAL),
    MAIL("mail", WikiSection.SOCIAL),
    CHAT("chat", WikiSection.SOCIAL),
    MODERATION("moderation", WikiSection.SOCIAL),
    AUTOMOD("automod", WikiSection.SOCIAL),
    VOICE("voice", WikiSection.SOCIAL),
    RADIO("radio", WikiSection.SOCIAL),
    NEWS("news", WikiSection.SOCIAL),
    EVENTS("events", WikiSection.SOCIAL),

    AXES("axes", WikiSection.WORLD),
    MOBS("mobs", WikiSection.WORLD),
    OGRE_CHIEF("ogre_chief", WikiSection.WORLD),
    OGRE_ARTIFACTS("ogre_artifacts", WikiSection.WORLD),
    HALLOWEEN("halloween", WikiSection.WORLD),
    DRACULA("dracula", WikiSection.WORLD),
    SEASON_PASS("season_pass", WikiSection.WORLD),
    BIOMES("biomes", WikiSection.WORLD),
    ORE_RATES("ore_rates", WikiSection.WORLD),
    NUCLEAR("nuclear", WikiSection.WORLD),
    LEAD("lead", WikiSection.WORLD),
    LEAD_PLATING("lead_plating", WikiSection.WORLD),
    RADIATION("radiation", WikiSection.WORLD),
    RTG("rtg", WikiSection.WORLD),
    MINIMAP("minimap", WikiSection.WORLD),
    LIGHTS("lights", WikiSection.WORLD),
    BORDERLESS("borderless", WikiSection.WORLD),
    BOTS("bots", WikiSection.WORLD),
    MARKET("market", WikiSection.WORLD),
    UNIONS("unions", WikiSection.WORLD),
    YANA("yana", WikiSection.WORLD),
    PORTAL("portal", WikiSection.WORLD),
    PIGSTY("pigsty", WikiSection.WORLD),
    BUILDER_BLOCK("builder_block", WikiSection.WORLD),
    BUILDER_PLATFORM("builder_platform", WikiSection.WORLD),
    JETPACK("jetpack", WikiSection.WORLD),
    STATUES("statues", WikiSection.WORLD),
    GLOVE("glove", WikiSection.WORLD),
    ARMORED_GLASS("armored_glass", WikiSection.WORLD),
    TROWEL("trowel", WikiSection.WORLD),
    TAPE_MEASURE("tape_measure", WikiSection.WORLD),
    BLOCK_TURN("block_turn", WikiSection.WORLD),
    ENIGMA("enigma", WikiSection.WORLD),

    /**
     * These VANILLA entries still use the section constructor, so their shelf is MECHANICS like
     * every other section article.
     */
    FAIR_PLAY("fair_play", WikiSection.VANILLA),
    NO_WITHER("no_wither", WikiSection.VANILLA),
    NO_ENDER_PEARL("no_ender_pearl", WikiSection.VANILLA),
    AXE_DAMAGE("axe_damage", WikiSection.VANILLA),
    TWEAKS("tweaks", WikiSection.VANILLA),
    REMOVED("removed", WikiSection.VANILLA),

    /* --- Structures shelf: articles without a section card --- */
    COLLIDER("collider", WikiCategory.STRUCTURES),
    /**
     * The category constructor leaves section null, so code calling section() on these entries
     * gets null.
     */
    TELEPORT("teleport", WikiCategory.STRUCTURES),
    URANIUM_FACTORY("uranium_factory", WikiCategory.STRUCTURES),
    URANIUM_FURNACE("uranium_furnace", WikiCategory.STRUCTURES),
    BIOME_SHAPER("biome_shaper", WikiCategory.STRUCTURES),
    PYLON("pylon", WikiCategory.STRUCTURES),
    BARRIER("barrier", WikiCategory.STRUCTURES),
    BRIDGE("bridge", WikiCategory.STRUCTURES),
    TERRAFORMER("terraformer", WikiCategory.STRUCTURES),
    PUMP("pump", WikiCategory.STRUCTURES),
    BARRELS("barrels", WikiCategory.STRUCTURES),
    LEAD_PIPES("lead_pipes", WikiCategory.STRUCTURES),
    /**
     * The semicolon ends the constant list. Nothing here checks that ids are unique, and two
     * constants sharing an id would read the same language keys.
     */
    BREWING("brewing", WikiCategory.STRUCTURES);

    /** The topic shelf; the mechanics shelf for articles with a {@link WikiSection}. */
    private final WikiCategory shelf;
    /** The section card, for articles that have one. */
    private final WikiSection section;
    /**
     * In every entry shown the id is the constant's name in lower case, used verbatim inside the
     * language keys.
     */
    private final String id;

    /**
     * Overloads are chosen by the static argument type, so a WikiSection argument always selects
     * this constructor; a bare null literal would be ambiguous between the two and not compile.
     */
    WikiArticle(String id, WikiSection section) {
        // Articles with a section card all sit on the mechanics shelf.
        this.shelf = WikiCategory.MECHANICS;
        this.section = section;
        this.id = id;
    }

    /**
     * A null section is what marks a plain shelf article with no card.
     */
    WikiArticle(String id, WikiCategory shelf) {
        this.shelf = shelf;
        this.section = null;
        this.id = id;
    }

    /**
     * Returns MECHANICS for every section article whatever its section, so telling those apart
     * needs section().
     */
    public WikiCategory shelf() {
        return this.shelf;
    }

    /** The section card this article lives under; null for plain shelf articles. */
    public WikiSection section() {
        return this.section;
    }

    /**
     * The bare id, without the galaxy.wiki.article prefix that title() and text() add.
     */
    public String id() {
        return this.id;
    }

    /**
     * For example BIOME_SHAPER yields the key galaxy.wiki.article.biome_shaper.title; a new
     * component is built on each call.
     */
    public class_2561 title() {
        return class_2561.method_43471("galaxy.wiki.article." + this.id + ".title");
    }

    /**
     * Same prefix with the .text suffix, for example galaxy.wiki.article.biome_shaper.text for
     * BIOME_SHAPER.
     */
    public class_2561 text() {
        return class_2561.method_43471("galaxy.wiki.article." + this.id + ".text");
    }
}
