/*
 * Maps items to the profession allowed to craft them and, for some items, to a minimum
 * building-skill level. Any item absent from the tables crafts freely. init fills both tables once
 * and must run before any lookup; until then every item reads as free. Crafting checks combine
 * requiredProfession, which can depend on the recipe id, with levelReached, which reads the
 * player's BUILD skill level. itemsFor reads the same table back for listing.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Предмет → профессия, которая может его скрафтить.
 * Если предмета нет в таблице — крафт свободен.
 */
public final class ProfessionCraftGate {

    /**
     * Insertion-ordered so itemsFor lists items in the order init added them. Each item holds a
     * single profession: a later put for the same item replaces the earlier profession but keeps
     * the item's original position.
     */
    private static final Map<class_1792, Profession> GATE = new LinkedHashMap<>();

    private ProfessionCraftGate() {}

    // Порог умения строительства, а не профессии. Порога нет — предмет свободен от умения.
    public static int requiredBuildLevel(class_1792 item) {
        // Zero means no threshold. Only items given a level in init return more, such as armored
        // glass at 21.
        return BUILD_LEVEL.getOrDefault(item, 0);
    }

    /** Умение строительства достаточно, чтобы скрафтить предмет. */
    public static boolean levelReached(class_1657 player, class_1792 item) {
        // A threshold of zero or less short-circuits before the player state is read, so ungated
        // items never touch skill data. Otherwise the player is cast to GalaxyPlayerDataHolder.
        // For example, a need of 21 passes at BUILD level 21 and fails at 20.
        int need = requiredBuildLevel(item);
        return need <= 0
                || ((GalaxyPlayerDataHolder) player).galaxy$getState().level(SkillType.BUILD) >= need;
    }

    /** Минимальный уровень «строительства» для предметов, которые встали за него. */
    private static final Map<class_1792, Integer> BUILD_LEVEL = new HashMap<>();

    /**
     * Registers every listed item under the profession, overwriting any profession the item
     * already had.
     */
    private static void put(Profession profession, class_1792... items) {
        for (class_1792 item : items) GATE.put(item, profession);
    }

    /**
     * Adds the groups in a fixed order, so an item listed under two professions ends up with the
     * later one. GeneralCrafts.init runs last.
     */
    public static void init() {
        // === ИНЖЕНЕР ===
        put(Profession.ENGINEER,
                GalaxyArmor.MINER_HELMET,
                GalaxyItems.DRILL, GalaxyItems.DRILL_MODEL_1, GalaxyItems.DRILL_MODEL_2, GalaxyItems.DRILL_MODEL_3,
                GalaxyItems.DRILL_MODEL_4,
                GalaxyItems.RADAR, GalaxyItems.GRAVITY_GLOVE, GalaxyItems.MODULE_THERMAL_INSULATION,
                GalaxyItems.MODULE_NANOBOTS,
                GalaxyItems.MODULE_ELECTRIC_DRIVE, GalaxyItems.MODULE_SHOCK_ABSORBER, GalaxyItems.MODULE_HYDRAULICS_ARM,
                GalaxyItems.MODULE_HYDRAULICS_LEG, GalaxyItems.MODULE_INFRARED_VISOR, GalaxyItems.MODULE_CONTAINER,
                GalaxyItems.MODULE_ARMOR_PLATES, GalaxyItems.MODULE_OPTICS, GalaxyItems.MODULE_SOLAR_BATTERY,
                GalaxyItems.MODULE_FORCE_MOUNT, GalaxyItems.MODULE_ELECTRIC_DRIVE_ARM,
                GalaxyItems.MODULE_ARMOR_PLATES_STEEL,
                GalaxyItems.MODULE_ARMOR_PLATES_COPPER, GalaxyItems.SOLAR_SEGMENT, GalaxyItems.CPU,
                GalaxyBlocks.BUILDER_BLOCK_ITEM, GalaxyItems.MAGNET, GalaxyItems.ARROW_SHOCK, GalaxyItems.JACKHAMMER,
                GalaxyItems.MICROCHIP, GalaxyItems.GENERATOR, GalaxyItems.PARTICLE_SOURCE, GalaxyItems.TERMINAL,
                GalaxyItems.REDUCER, GalaxyItems.DRONE, GalaxyItems.ANDROID,
                GalaxyItems.DRONE_MODULE_2, GalaxyItems.DRONE_MODULE_3, GalaxyBlocks.URANIUM_COLLECTOR_ITEM);
        // === ШАХТЁР ===
        put(Profession.MINER, GalaxyItems.SILICON, GalaxyItems.STEEL_INGOT);
        // === СТРОИТЕЛЬ ===
        put(Profession.BUILDER,
                GalaxyBlocks.AMETHYST_LAMP_ITEM, GalaxyBlocks.CRATE.method_8389(), GalaxyItems.SUPERCONDUCTOR,
                GalaxyItems.NECKLACE, class_1802.field_16482,
                GalaxyItems.NAIL_GUN, GalaxyItems.NAILS, GalaxyItems.LEAD_NAILS, GalaxyItems.TROWEL,
                GalaxyItems.TAPE_MEASURE, GalaxyBlocks.URANIUM_TANK_ITEM,
                class_1802.field_27019, class_1802.field_8483, class_1802.field_8393, class_1802.field_8243,
                class_1802.field_8869, class_1802.field_8095, class_1802.field_8340,
                class_1802.field_8770, class_1802.field_8507, class_1802.field_8363,
                class_1802.field_8685, class_1802.field_8838, class_1802.field_8126,
                class_1802.field_8332, class_1802.field_8734, class_1802.field_8636,
                class_1802.field_8410, class_1802.field_8736, class_1802.field_8761, class_1802.field_8119,
                class_1802.field_8196, class_1802.field_8703, class_1802.field_8581, class_1802.field_8500,
                class_1802.field_8871, class_1802.field_8240, class_1802.field_8085, class_1802.field_8739,
                class_1802.field_8747, class_1802.field_8501, class_1802.field_8656, class_1802.field_8879,
                class_1802.field_8157,
                BuilderBlocks.GLASS_STAIRS_ITEM, BuilderBlocks.OBSIDIAN_STAIRS_ITEM, BuilderBlocks.OBSIDIAN_SLAB_ITEM,
                BuilderBlocks.SPHERE_ITEM, BuilderBlocks.CYLINDER_ITEM,
                BuilderBlocks.CONE_ITEM, BuilderBlocks.DIAGONAL_STONE_BRICKS_ITEM, BuilderBlocks.PYRAMID_ITEM,
                BuilderBlocks.POLISHED_NIOBIUM_BLOCK_ITEM, class_1802.field_20397, class_1802.field_20403,
                class_1802.field_20411,
                BuilderBlocks.SMOOTH_OAK_PLANKS_ITEM, BuilderBlocks.SMOOTH_SPRUCE_PLANKS_ITEM,
                BuilderBlocks.SMOOTH_BIRCH_PLANKS_ITEM,
                BuilderBlocks.SMOOTH_JUNGLE_PLANKS_ITEM, BuilderBlocks.SMOOTH_ACACIA_PLANKS_ITEM,
                BuilderBlocks.PATTERNED_EMERALD_ITEM, BuilderBlocks.FOUNDATION_ITEM,
                BuilderBlocks.POLISHED_STEEL_BLOCK_ITEM, BuilderBlocks.CARVED_STONE_ITEM,
                BuilderBlocks.SMALL_STONE_BRICKS_ITEM,
                BuilderBlocks.PATTERNED_OAK_PLANKS_ITEM, BuilderBlocks.PATTERNED_SPRUCE_PLANKS_ITEM,
                BuilderBlocks.PATTERNED_BIRCH_PLANKS_ITEM,
                BuilderBlocks.PATTERNED_JUNGLE_PLANKS_ITEM, BuilderBlocks.PATTERNED_ACACIA_PLANKS_ITEM,
                BuilderBlocks.DIAGONAL_STONE_ITEM, BuilderBlocks.DIAGONAL_OAK_PLANKS_ITEM,
                BuilderBlocks.DIAGONAL_BRICKS_ITEM, BuilderBlocks.DIAGONAL_GLASS_ITEM,
                BuilderBlocks.DIAGONAL_SANDSTONE_ITEM, BuilderBlocks.PEDESTAL_STONE_ITEM,
                BuilderBlocks.PEDESTAL_WOOD_ITEM, BuilderBlocks.PEDESTAL_GLASS_ITEM, BuilderBlocks.PEDESTAL_CLOTH_ITEM);
        // Gates the block item of each block that the MATTE_GLASS collection holds.
        for (class_2248 g : GalaxyBlocks.MATTE_GLASS) put(Profession.BUILDER, g.method_8389());
        // Armored glass needs both the Builder profession and BUILD skill 21. It is the only entry
        // this method puts into BUILD_LEVEL.
        put(Profession.BUILDER, BuilderBlocks.ARMORED_GLASS_ITEM); BUILD_LEVEL.put(BuilderBlocks.ARMORED_GLASS_ITEM, 21);
        // === МЕДИК ===
        put(Profession.MEDIC,
                GalaxyItems.PLASTIC, GalaxyItems.BIO_ACCUMULATOR, GalaxyItems.LIVING_SLIME,
                GalaxyItems.SYRINGE, GalaxyItems.SYRINGE_PLASMA, GalaxyItems.SYRINGE_NUTRIENT,
                GalaxyItems.SYRINGE_ADRENALINE, GalaxyItems.INJECTOR,
                GalaxyItems.HEART, GalaxyItems.BANDAGE, GalaxyBlocks.BREWING_RACK_ITEM);
        // === КУЗНЕЦ ===
        put(Profession.BLACKSMITH,
                GalaxyItems.SCALPEL, GalaxyItems.DAGGER, GalaxyItems.SLEDGEHAMMER, GalaxyItems.STEEL_PICKAXE,
                GalaxyItems.STEEL_AXE,
                GalaxyItems.STEEL_SHOVEL, GalaxyItems.STEEL_SWORD, GalaxyItems.CHISEL, GalaxyItems.DIAGONAL_TEMPLATE,
                GalaxyItems.CONE_TEMPLATE,
                GalaxyItems.PATTERN_MATRIX, GalaxyItems.SANDPAPER, GalaxyItems.SPIKE, GalaxyItems.LEATHER_BAG,
                GalaxyItems.VARAN_BAG, class_1802.field_8324, GalaxyItems.GLASS_CUTTER,
                GalaxyItems.PATCH, GalaxyItems.DIAMOND_PATCH, GalaxyItems.HUNTER_BOW, GalaxyItems.SECATEURS,
                GalaxyArmor.HUNTER_HELMET, GalaxyArmor.HUNTER_CHEST,
                GalaxyArmor.HUNTER_LEGS, GalaxyArmor.HUNTER_BOOTS,
                GalaxyItems.ARROW_STUN);
        // === ОХОТНИК ===
        put(Profession.HUNTER,
                GalaxyItems.POISON,
                GalaxyItems.ARROW_FIRE, GalaxyItems.ARROW_KNOCKBACK, GalaxyItems.ARROW_TORCH, GalaxyItems.ARROW_PIERCING,
                GalaxyItems.ARROW_PENETRATION, GalaxyItems.ARROW_SLIME, GalaxyItems.ARROW_RADIATION,
                GalaxyItems.ARROW_DRILL,
                GalaxyItems.ARROW_FROST, GalaxyItems.CRAB_GRIP);

        // === ОБЩИЕ ===
        GeneralCrafts.init();
    }

    /** Требуемая профессия по предмету; null — крафт свободен. */
    public static Profession requiredProfession(class_1792 item) {
        // Recipe-blind lookup: returns the table's profession or null, whichever recipe produced
        // the item.
        return GATE.get(item);
    }

    /**
     * Требуемая профессия с учётом рецепта: ванильный предмет field_8324 закрыт только рецептами Galaxy,
     * а рецепты Galaxy с окончанием «_reducer» требуют Шахтёра.
     */
    public static Profession requiredProfession(class_1792 item, class_2960 recipe) {
        // Only the gated profession is read here; the recipe decides below whether it is kept,
        // swapped for Miner or dropped.
        Profession p = GATE.get(item);
        // An ungated item stays free for every recipe, and a null recipe falls back to the plain
        // table value.
        if (p == null || recipe == null) return p;
        // Чужие рецепты этого предмета свободны.
        if (item == class_1802.field_8324) return "galaxy-mod".equals(recipe.method_12836()) ? p : null;
        // Обратная редукция крафтится Шахтёром.
        if ("galaxy-mod".equals(recipe.method_12836()) && recipe.method_12832().endsWith("_reducer"))
            return Profession.MINER;
        // Reached for gated items whose recipe is neither the special vanilla case nor a Galaxy
        // reducer. Because the field_8324 check returns first, a Galaxy recipe ending in _reducer
        // for that item still yields its table profession, not Miner. For a drill,
        // galaxy-mod:x_reducer gives MINER, while minecraft:x gives ENGINEER.
        return p;
    }

    /** Все предметы, закрытые за профессией, в порядке добавления. */
    public static List<class_1792> itemsFor(Profession profession) {
        // Scans the whole table on each call; an unknown profession yields a new, empty list.
        List<class_1792> out = new ArrayList<>();
        for (var e : GATE.entrySet()) if (e.getValue() == profession) out.add(e.getKey());
        return out;
    }
}
