/*
 * Sorts the mod's items into wiki categories, each with a string id and a supplier of explicit
 * members that runs only once, on first use. Category lookup goes through of(): it reads the
 * namespace of the item's registry id, then scans the explicit sets in declaration order, then
 * falls back on the item's class. So when an item appears in two sets, it files into the earlier
 * one. Most contains() calls defer to of(), but SHOP tests its own set, so a shop item also stays
 * in its normal category. ALL accepts every item, and the article-only and VANILLA categories
 * accept none.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1738;
import net.minecraft.class_1744;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.Neon;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.shop.ShopOffer;

/**
 * The wiki's item categories. Most members are listed explicitly; items not
 * listed anywhere are filed by their class (see {@link #fallback}).
 */
@Environment(EnvType.CLIENT)
public enum WikiCategory {
    /**
     * The empty set is never read: contains() returns true for ALL before any lookup, and of()
     * skips ALL.
     */
    ALL("all", () -> Set.of()),
    /**
     * Set.of throws IllegalArgumentException on a repeated element and NullPointerException on a
     * null one. A bad entry in any of these lists therefore fails on the first lookup, not at
     * startup.
     */
    RESOURCES("resources", () -> Set.of(
        GalaxyItems.SOLAR_SEGMENT, GalaxyItems.STEEL_INGOT, GalaxyItems.GALAXY_CRYSTAL,
        GalaxyItems.CREEPER_HIDE, GalaxyItems.OGRE_BONE, GalaxyItems.ICE_HEART,
        GalaxyItems.CRAB_CLAW, GalaxyItems.MERMAID_SCALE, GalaxyItems.MERMAID_COMB,
        GalaxyItems.BEAR_HIDE, GalaxyItems.MEAT_BONE, GalaxyItems.VARAN_HIDE,
        GalaxyItems.GOBLIN_EAR, GalaxyItems.OGRE_HIDE,
        GalaxyItems.CHIEF_MACE_SHARD, GalaxyItems.CHIEF_MACE_SPIKE, GalaxyItems.OGRE_CLAW,
        GalaxyItems.SILICON, GalaxyItems.SUPERCONDUCTOR, GalaxyItems.PLASTIC, GalaxyItems.RUBBER,
        GalaxyItems.URANIUM, GalaxyItems.LEAD, GalaxyItems.PLUTONIUM, GalaxyBlocks.PLUTONIUM_BLOCK_ITEM,
        GalaxyItems.RAW_NIOBIUM, GalaxyItems.NIOBIUM, GalaxyItems.SILICATE_BRIQUETTE,
        GalaxyItems.OIL_BUCKET,
        GalaxyItems.EASTER_EGG, GalaxyItems.PENGUIN_EGG, GalaxyItems.HELLCOIN,
        GalaxyItems.SOUL, GalaxyItems.DRACULA_FANG,
        GalaxyItems.GEAR, GalaxyItems.MICROCHIP, GalaxyItems.CPU)),
    /**
     * Declaration order matters. An item listed here and also in a later set files under TOOLS,
     * because of() returns the first match.
     */
    TOOLS("tools", () -> Set.of(
        GalaxyItems.DRILL, GalaxyItems.DRILL_MODEL_1, GalaxyItems.DRILL_MODEL_2,
        GalaxyItems.DRILL_MODEL_3, GalaxyItems.DRILL_MODEL_4, GalaxyItems.WRENCH,
        GalaxyItems.GRAVITY_GLOVE, GalaxyItems.OBSIDIAN_PICKAXE, GalaxyItems.STEEL_PICKAXE,
        GalaxyItems.STEEL_AXE, GalaxyItems.STEEL_SHOVEL, GalaxyItems.SLEDGEHAMMER,
        GalaxyItems.GLASS_CUTTER, GalaxyItems.TROWEL, GalaxyItems.TAPE_MEASURE, GalaxyItems.RADAR,
        GalaxyItems.SYRINGE, GalaxyItems.SCALPEL, GalaxyItems.CAGE, GalaxyItems.CRAB_GRIP,
        GalaxyItems.DIVING_MASK, GalaxyItems.SECATEURS,
        GalaxyItems.STAFF, GalaxyItems.SANDPAPER, GalaxyItems.REDUCER,
        GalaxyItems.JETPACK, GalaxyItems.JETPACK_V1, GalaxyItems.JETPACK_V2,
        GalaxyItems.JACKHAMMER, GalaxyItems.MAGNET, GalaxyItems.INJECTOR,
        GalaxyItems.CHISEL, GalaxyItems.DIAGONAL_TEMPLATE, GalaxyItems.CONE_TEMPLATE, GalaxyItems.PATTERN_MATRIX,
        GalaxyItems.SOUL_LANTERN, GalaxyItems.SOUL_LANTERN_FILLED)),
    WEAPONS("weapons", () -> Set.of(
        GalaxyItems.DAGGER, GalaxyItems.STEEL_SWORD, GalaxyItems.TRIDENT, GalaxyItems.ELECTRIC_BATON,
        GalaxyItems.HUNTER_BOW, GalaxyItems.CLUB, GalaxyItems.SPIKED_CLUB, GalaxyItems.POISON,
        GalaxyItems.OGRE_HAMMER, GalaxyItems.NAIL_GUN, GalaxyItems.NAILS,
        GalaxyItems.LEAD_NAILS, GalaxyBlocks.PLUTONIUM_BOMB_ITEM, GalaxyBlocks.CHARGED_TNT_ITEM,
        GalaxyItems.VIKING_AXE_WOODEN, GalaxyItems.VIKING_AXE_STONE,
        GalaxyItems.VIKING_AXE_IRON, GalaxyItems.VIKING_AXE_GOLDEN,
        GalaxyItems.VIKING_AXE_DIAMOND,
        GalaxyItems.ARROW_FIRE, GalaxyItems.ARROW_FROST, GalaxyItems.ARROW_KNOCKBACK,
        GalaxyItems.ARROW_TORCH, GalaxyItems.ARROW_STUN, GalaxyItems.ARROW_PIERCING,
        GalaxyItems.ARROW_PENETRATION, GalaxyItems.ARROW_SLIME, GalaxyItems.ARROW_RADIATION,
        GalaxyItems.ARROW_DRILL, GalaxyItems.ARROW_SHOCK,
        GalaxyItems.ASPEN_STAKE, GalaxyItems.SHARPENED_ASPEN_STAKE)),
    /**
     * Only one item is listed explicitly. Other class_1738 instances that appear in no set reach
     * ARMOR through fallback().
     */
    ARMOR("armor", () -> Set.of(GalaxyItems.LEAD_PLATING)),
    FOOD("food", () -> {
        // The Set.of result is copied into a HashSet because Set.of is immutable and the XP
        // potions are added next.
        Set<class_1792> out = new HashSet<>(Set.of(
            GalaxyItems.VODKA, GalaxyItems.BLOOD_DROP, GalaxyItems.KARMA_VIAL, GalaxyItems.XP_TALISMAN,
            GalaxyItems.GREEN_POLICY, GalaxyItems.BANDAGE, GalaxyItems.HEART, GalaxyItems.LIVING_SLIME,
            GalaxyItems.COCONUT, GalaxyItems.TOMATO, GalaxyItems.CRAB_MEAT, GalaxyItems.COOKED_CRAB,
            GalaxyItems.BEAR_MEAT, GalaxyItems.COOKED_BEAR, GalaxyItems.MOOSE_MEAT, GalaxyItems.COOKED_MOOSE,
            GalaxyItems.TOMATO_SEEDS, GalaxyItems.PILL, GalaxyItems.OGRE_STEW, GalaxyItems.COCONUT_MILK,
            GalaxyItems.SUPER_EGG, GalaxyItems.SYRINGE_PLASMA, GalaxyItems.SYRINGE_NUTRIENT,
            GalaxyItems.SYRINGE_ADRENALINE, GalaxyItems.PATCH, GalaxyItems.DIAMOND_PATCH,
            GalaxyItems.TELEPORT_BEACON,
            GalaxyItems.PUMPKIN_CANDY, GalaxyItems.NIGHT_VISION_PILL));
        // Every value of the XP_POTIONS map is added. The HashSet absorbs any that are already
        // listed above.
        out.addAll(GalaxyItems.XP_POTIONS.values());
        return out;
    }),
    MODULES("modules", () -> Set.of(
        GalaxyItems.MODULE_THERMAL_INSULATION, GalaxyItems.MODULE_NANOBOTS,
        GalaxyItems.MODULE_ELECTRIC_DRIVE, GalaxyItems.MODULE_SHOCK_ABSORBER,
        GalaxyItems.MODULE_HYDRAULICS_ARM, GalaxyItems.MODULE_HYDRAULICS_LEG,
        GalaxyItems.MODULE_INFRARED_VISOR, GalaxyItems.MODULE_CONTAINER,
        GalaxyItems.MODULE_ARMOR_PLATES, GalaxyItems.MODULE_OPTICS,
        GalaxyItems.MODULE_SOLAR_BATTERY, GalaxyItems.MODULE_FORCE_MOUNT,
        GalaxyItems.MODULE_ELECTRIC_DRIVE_ARM, GalaxyItems.MODULE_ARMOR_PLATES_STEEL,
        GalaxyItems.MODULE_ARMOR_PLATES_COPPER)),
    JEWELRY("jewelry", () -> {
        // bags, backpacks and quivers are filed with the jewellery
        Set<class_1792> out = new HashSet<>(Set.of(
            GalaxyItems.NECKLACE, GalaxyItems.NECKLACE_DARKNESS, GalaxyItems.NECKLACE_FIRE,
            GalaxyItems.NECKLACE_DRUID, GalaxyItems.NECKLACE_NIOBIUM,
            GalaxyItems.NECKLACE_EMERALD, GalaxyItems.NECKLACE_GALAXY_HEART,
            GalaxyItems.CLOTH_BAG, GalaxyItems.LEATHER_BAG, GalaxyItems.VARAN_BAG,
            GalaxyItems.CLOTH_BACKPACK, GalaxyItems.LEATHER_BACKPACK, GalaxyItems.EXPEDITION_BACKPACK,
            GalaxyItems.QUIVER, GalaxyItems.HEADPHONES, GalaxyItems.SPEAKER,
            GalaxyItems.PIONEER_WREATH,
            GalaxyItems.NECKLACE_OGRE, GalaxyItems.OGRE_SHIELD, GalaxyItems.OGRE_BRACER,
            GalaxyItems.NECKLACE_SPIRITS, GalaxyItems.NECKLACE_VAMPIRE,
            GalaxyBlocks.BOOMBOX_ITEM));
        // WINGS is added whole and HATS contributes its map values, so new wings or hats file here
        // without editing this list.
        out.addAll(GalaxyItems.WINGS);
        out.addAll(GalaxyItems.HATS.values());
        return out;
    }),
    MACHINES("machines", () -> Set.of(
        GalaxyItems.DEFENDER, GalaxyItems.DRONE, GalaxyItems.DRONE_MODULE_2,
        GalaxyItems.DRONE_MODULE_3, GalaxyItems.CLEANER_DRONE,
        GalaxyBlocks.BREWING_RACK_ITEM, GalaxyBlocks.BIOME_SHAPER_ITEM,
        GalaxyBlocks.URANIUM_FURNACE_ITEM, GalaxyBlocks.URANIUM_COLLECTOR_ITEM,
        GalaxyBlocks.URANIUM_TANK_ITEM, GalaxyBlocks.PROFESSION_WORKBENCH_ITEM,
        GalaxyBlocks.PAWNSHOP_ITEM, GalaxyBlocks.MARKET_STALL_ITEM,
        GalaxyBlocks.MAILBOX_ITEM, GalaxyBlocks.COUNTER_ITEM, GalaxyBlocks.CRATE_ITEM,
        GalaxyItems.PORTER, GalaxyItems.PORTER_UPGRADE, GalaxyItems.BROKEN_PORTER,
        GalaxyItems.ANDROID, GalaxyItems.GENERATOR, GalaxyItems.PARTICLE_SOURCE,
        GalaxyItems.TERMINAL, GalaxyItems.URANIUM_ACCUMULATOR, GalaxyItems.BIO_ACCUMULATOR,
        GalaxyItems.PLUTONIUM_ACCUMULATOR, GalaxyItems.LEAD_ACCUMULATOR,
        GalaxyItems.PLASMA_CONTAINER, GalaxyItems.PLASMA_CONTAINER_FILLED,
        GalaxyBlocks.COLLIDER_RING_ITEM, GalaxyBlocks.SUPERCONDUCTOR_RING_ITEM,
        GalaxyBlocks.PARTICLE_SOURCE_ITEM, GalaxyBlocks.SYNTHESIS_CHAMBER_ITEM,
        GalaxyBlocks.COLLIDER_TERMINAL_ITEM, GalaxyBlocks.COLLIDER_GENERATOR_ITEM,
        GalaxyBlocks.RTG_ITEM, GalaxyBlocks.SYNTHESIZER_ITEM,
        GalaxyBlocks.FORCE_FIELD_GENERATOR_ITEM, GalaxyBlocks.EXCHANGE_ITEM,
        GalaxyBlocks.ANVIL_ITEM, GalaxyBlocks.BUILDER_BLOCK_ITEM,
        GalaxyBlocks.PUMP_ITEM, GalaxyBlocks.WOODEN_BARREL_ITEM, GalaxyBlocks.IRON_BARREL_ITEM,
        GalaxyBlocks.PIPE_ITEM, GalaxyBlocks.FLUID_DISTRIBUTOR_ITEM, GalaxyBlocks.POWER_WIRE_ITEM,
        GalaxyItems.CANISTER, GalaxyBlocks.LEAD_PIPE_ITEM, GalaxyBlocks.LEAD_PIPE_EXTRACTOR_ITEM,
        GalaxyBlocks.LEAD_PIPE_FILTER_ITEM,
        GalaxyBlocks.STREET_LAMP_ITEM, GalaxyBlocks.SLUICE_GATE_ITEM,
        GalaxyBlocks.DETECTOR_ITEM, GalaxyBlocks.PROJECTOR_ITEM,
        GalaxyBlocks.CODE_LOCK_ITEM, GalaxyBlocks.SAFE_ITEM,
        GalaxyBlocks.COMPRESSOR_ITEM, GalaxyBlocks.CHUNK_LOADER_ITEM)),
    RACES("races", () -> Set.of(
        GalaxyItems.BIOCARD_HUMAN, GalaxyItems.BIOCARD_ELF, GalaxyItems.BIOCARD_T800,
        GalaxyItems.BIOCARD_VAMPIRE, GalaxyItems.BIOCARD_AMPHIBIAN, GalaxyItems.BIOCARD_ORC,
        GalaxyItems.DNA
    )),
    DECOR("decor", () -> {
        // Starts from all of Neon.ITEMS, then adds the listed blocks and the Halloween planks.
        // Insertion order is kept, but contains() lookups do not depend on it.
        Set<class_1792> decor = new LinkedHashSet<>(Neon.ITEMS);
        decor.addAll(Set.of(
            GalaxyBlocks.LAMP_ITEM, GalaxyBlocks.AMETHYST_LAMP_ITEM,
            GalaxyBlocks.TILE_ITEM, GalaxyBlocks.TILE_DOUBLE_ITEM,
            GalaxyBlocks.TILE_TRIPLE_ITEM, GalaxyBlocks.TILE_QUAD_ITEM,
            GalaxyBlocks.STONE_BEAM_ITEM, GalaxyBlocks.STONE_BEAM_VERTICAL_ITEM,
            GalaxyBlocks.TROPHY_ZOMBIE_ITEM, GalaxyBlocks.TROPHY_SKELETON_ITEM,
            GalaxyBlocks.TROPHY_CREEPER_ITEM, GalaxyBlocks.TROPHY_SPIDER_ITEM,
            GalaxyBlocks.ANTLER_TROPHY_ITEM, GalaxyBlocks.BEAR_RUG_ITEM,
            GalaxyBlocks.TROPHY_DRACULA_ITEM, GalaxyBlocks.COFFIN_ITEM));
        decor.addAll(GalaxyBlocks.HALLOWEEN_PLANKS);
        return decor;
    }),
    /**
     * Besides these three, any unlisted class_1747 instance files here through fallback().
     */
    BLOCKS("blocks", () -> Set.of(
        GalaxyItems.COPPER_SHELF, GalaxyItems.NIOBIUM_SHELF, GalaxyItems.VACUUM_BAGS)),
    // every item sold by a shop offer
    SHOP("shop", () -> {
        // The LinkedHashSet keeps offer order and stores an item sold by several offers only once.
        Set<class_1792> goods = new LinkedHashSet<>();
        for (ShopOffer offer : ShopOffer.values()) {
            // Offers whose goods stack is empty add nothing.
            if (!offer.goods().method_7960()) goods.add(offer.goods().method_7909());
        }
        return goods;
    }),
    // article-only: never holds items
    STRUCTURES("structures", () -> Set.of()),
    // article-only like STRUCTURES
    MECHANICS("mechanics", () -> Set.of()),
    // items outside the mod's namespace
    VANILLA("vanilla", () -> Set.of());

    /** Foreign namespaces whose items are filed into {@link #DECOR}. */
    public static final Set<String> DECOR_MODS = Set.of("mcwholidays");

    /**
     * This is the short key used to build the translation key for the label.
     */
    private final String id;
    /**
     * The supplier defers reading the item fields until the first lookup rather than when the enum
     * initializes.
     */
    private final Supplier<Set<class_1792>> members;
    /**
     * This caches the supplier's result. It stays null until members() runs for the first time,
     * and afterwards that set is returned for the life of the constant.
     */
    private Set<class_1792> resolved;

    WikiCategory(String id, Supplier<Set<class_1792>> members) {
        this.id = id;
        this.members = members;
    }

    public String id() { return id; }
    /**
     * Builds the label from the key "galaxy.wiki.category." plus the id, for example
     * "galaxy.wiki.category.tools".
     */
    public class_2561 label() { return class_2561.method_43471("galaxy.wiki.category." + id); }

    private Set<class_1792> members() {
        // The supplier runs at most once per category while it returns a non-null set. Later calls
        // reuse the same set.
        if (resolved == null) resolved = members.get();
        return resolved;
    }

    /**
     * The structural fallback for items not listed in any category: filed by
     * their class. Checked after the explicit sets, so the lists always win.
     */
    private static WikiCategory fallback(class_1792 item) {
        // The checks run in this order, so an item that matched more than one class would take the
        // first hit. Anything that matches none counts as a resource.
        if (item instanceof class_1738) return ARMOR;
        if (item instanceof class_1744) return WEAPONS;
        if (item instanceof class_1747) return BLOCKS;
        return RESOURCES;
    }

    public boolean contains(class_1792 item) {
        // For most categories, membership means of() picks this category. An item therefore
        // belongs to exactly one of them, even if several lists name it.
        return switch (this) {
            // ALL accepts any item, including ones from other namespaces.
            case ALL -> true;
            case STRUCTURES -> false;
            case MECHANICS -> false;
            // This returns false even though of() files foreign items under VANILLA.
            case VANILLA -> false;
            // SHOP tests its own set directly, because of() never returns SHOP. A shop item thus
            // passes both here and in its ordinary category.
            case SHOP -> members().contains(item);
            // For example, GalaxyItems.DRILL gives of() == TOOLS, so TOOLS.contains is true and
            // WEAPONS.contains is false.
            default -> of(item) == this;
        };
    }

    /** Which category an item files into: explicit sets first, structural fallback second. */
    public static WikiCategory of(class_1792 item) {
        // Reads the namespace from the item's registry id, for example "galaxy-mod" or
        // "minecraft".
        String namespace = class_7923.field_41178.method_10221(item).method_12836();
        // The namespace is checked before any list, so every item from a DECOR_MODS namespace
        // files as DECOR whether or not it is listed there.
        if (DECOR_MODS.contains(namespace)) return DECOR;
        // Any other namespace that is not the mod's own, such as "minecraft", stops here and
        // returns VANILLA.
        if (!namespace.equals("galaxy-mod")) return VANILLA;
        // For example, STEEL_INGOT skips ALL, matches RESOURCES on the second constant and returns
        // it. An unlisted mod item falls through every set to fallback().
        for (WikiCategory category : values()) {
            // ALL and SHOP are skipped because neither is a filing target: ALL's set is empty and
            // SHOP would duplicate other categories. Article-only categories are skipped because
            // they hold no items.
            if (category != ALL && category != SHOP && !category.articlesOnly()
                    && category.members().contains(item)) {
                return category;
            }
        }
        return fallback(item);
    }

    /** Whether the item's namespace is shown in the wiki's item lists. */
    public static boolean listed(class_1792 item) {
        // This uses the same namespace rule as of(). A "minecraft" item is therefore not listed,
        // even though of() gives it VANILLA.
        return listedNamespace(class_7923.field_41178.method_10221(item).method_12836());
    }

    /** The namespace half of {@link #listed}. */
    public static boolean listedNamespace(String namespace) {
        // This is true only for the mod's own namespace and the DECOR_MODS namespaces.
        return namespace.equals("galaxy-mod") || DECOR_MODS.contains(namespace);
    }

    /** Categories that hold articles only, never items. */
    public boolean articlesOnly() {
        // These two are excluded from of()'s scan and always answer false in contains().
        return this == MECHANICS || this == STRUCTURES;
    }

}
