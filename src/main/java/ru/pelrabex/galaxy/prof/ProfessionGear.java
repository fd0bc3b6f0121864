/*
 * Records which item ids count as gear for each profession and whether that gear is exclusive
 * (ONLY) or merely favoured (BETTER). The static block stores bare paths under the galaxy-mod
 * namespace. of turns them into registered items for one profession, and owners goes the other
 * way, from an item to every profession that lists it. A path can sit under several professions,
 * as anvil does for Blacksmith and Engineer.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Снаряжение профессий: какие предметы принадлежат каким профессиям и в каком качестве.
 * Один предмет может принадлежать нескольким профессиям.
 */
public final class ProfessionGear {

    /** ONLY — снаряжение только этой профессии. BETTER — этой профессии оно подходит лучше. */
    public enum Kind { ONLY, BETTER }

    private ProfessionGear() {}

    /**
     * Keyed by profession. Each value is an insertion-ordered map from item path to kind, so of
     * returns items in declaration order.
     */
    private static final Map<Profession, Map<String, Kind>> GEAR = new EnumMap<>(Profession.class);

    private static void gear(Profession profession, Kind kind, String... ids) {
        // Creates a profession's map on first use. Repeating a path within one profession replaces
        // its kind with the later one.
        Map<String, Kind> owned = GEAR.computeIfAbsent(profession, p -> new LinkedHashMap<>());
        for (String id : ids) owned.put(id, kind);
    }

    static {
        gear(Profession.MINER, Kind.ONLY,
                "drill_model_1", "drill_model_2", "drill_model_3", "drill_model_4",
                "radar", "jackhammer",
                "miner_helmet");
        gear(Profession.MINER, Kind.BETTER, "miner_chestplate", "miner_leggings", "miner_boots");

        gear(Profession.HUNTER, Kind.ONLY,
                "dagger", "hunter_bow",
                "arrow_knockback", "arrow_torch", "arrow_piercing", "arrow_penetration",
                "arrow_slime", "arrow_radiation", "arrow_drill", "arrow_frost",
                "arrow_stun", "arrow_shock",
                "crab_grip", "secateurs",
                "hunter_helmet", "hunter_chestplate", "hunter_leggings", "hunter_boots");
        gear(Profession.HUNTER, Kind.BETTER, "cage");

        gear(Profession.MEDIC, Kind.ONLY,
                "injector", "heart",
                "brewing_rack", "scalpel",
                "medic_helmet", "medic_chestplate", "medic_leggings", "medic_boots");
        gear(Profession.MEDIC, Kind.BETTER,
                "syringe_plasma", "syringe_nutrient", "syringe_adrenaline", "pill",
                "lapis_helmet", "lapis_chestplate", "lapis_leggings", "lapis_boots");

        gear(Profession.BLACKSMITH, Kind.ONLY,
                "sledgehammer", "patch", "diamond_patch",
                "anvil");
        gear(Profession.BLACKSMITH, Kind.BETTER, "blacksmith_helmet", "blacksmith_chestplate", "blacksmith_leggings", "blacksmith_boots");

        gear(Profession.ENGINEER, Kind.ONLY,
                "electric_baton", "wrench", "broken_porter", "anvil",
                "engineer_helmet", "engineer_chestplate", "engineer_leggings", "engineer_boots");
        gear(Profession.ENGINEER, Kind.BETTER, "drone", "android", "porter");

        gear(Profession.BUILDER, Kind.ONLY,
                "nail_gun", "nails", "lead_nails",
                "gravity_glove", "magnet", "jetpack", "jetpack_v1", "jetpack_v2",
                "trowel", "tape_measure",
                "glass_cutter", "chisel", "diagonal_template", "cone_template",
                "pattern_matrix", "sandpaper",
                "builder_block", "builder_helmet", "builder_chestplate", "builder_leggings", "builder_boots");
    }

    /** Предметы снаряжения профессии; незарегистрированные id пропускаются. */
    public static List<class_1792> of(Profession profession) {
        List<class_1792> out = new ArrayList<>();
        // A profession with no gear gives an empty list. Any path without a registered item is
        // dropped instead of failing.
        for (String id : GEAR.getOrDefault(profession, Map.of()).keySet()) {
            class_1792 item = item(id);
            if (item != null) out.add(item);
        }
        return out;
    }

    /** Профессии, владеющие предметом, и вид владения; для предметов не из Galaxy — пусто. */
    public static Map<Profession, Kind> owners(class_1792 item) {
        class_2960 key = class_7923.field_41178.method_10221(item);
        // Items from other namespaces get an immutable empty map. Matching below uses the path
        // alone, so this check is what stops minecraft:anvil from matching the anvil gear entry.
        if (!key.method_12836().equals("galaxy-mod")) return Map.of();
        // An EnumMap keeps owners in Profession declaration order. Professions that do not list
        // the path are absent.
        Map<Profession, Kind> out = new EnumMap<>(Profession.class);
        for (var e : GEAR.entrySet()) {
            Kind kind = e.getValue().get(key.method_12832());
            if (kind != null) out.put(e.getKey(), kind);
        }
        return out;
    }

    private static class_1792 item(String path) {
        class_2960 id = class_2960.method_60655("galaxy-mod", path);
        // Checks presence before fetching, so a missing id yields null instead of whatever the
        // registry returns for unknown ids.
        return class_7923.field_41178.method_10250(id) ? class_7923.field_41178.method_10223(id) : null;
    }
}
