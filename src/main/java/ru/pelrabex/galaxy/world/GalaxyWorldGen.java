/*
 * Creates the mod's world-generation feature objects, registers each under a galaxy-mod
 * identifier, and attaches placed features to biomes through Fabric's BiomeModifications API. The
 * static fields at the top only build placed-feature keys from galaxy-mod paths. register() does
 * all the work in one pass. It first registers eleven features and keeps all but one in public
 * static fields. It then adds keys to a biome selector and a generation step. Lakes, limestone and
 * seabed disks, the capital flattening and roads go to every overworld biome. Trees, bushes,
 * boulders, moss and plants go to hand-picked lists of built-in biome keys, two of them joined
 * with the mod's MAHOGANY_GROVE biome.
 */
package ru.pelrabex.galaxy.world;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1972;
import net.minecraft.class_2378;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3111;
import net.minecraft.class_3175;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.world.biome.GalaxyBiomes;

/** Серверная регистрация биомных фич: фича + её инъекция в нужные биомы. */
public final class GalaxyWorldGen {

    // озёра плазмы и нефти
    private static final class_5321<class_6796> PLASMA_LAKE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "lake_plasma"));
    /**
     * Both lake keys are added to every overworld biome in one shared generation step.
     */
    private static final class_5321<class_6796> OIL_LAKE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "lake_oil"));

    // пальмы
    private static final class_5321<class_6796> PALM = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "palm"));

    /**
     * This key has the same path as the CapitalFlattenFeature registered in register(), but it is
     * built against a different registry constant than that register call uses. The key, not the
     * feature object, is what BiomeModifications receives.
     */
    private static final class_5321<class_6796> CAPITAL_FLAT = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "capital_flat"));

    /**
     * The RoadFeature registered in register() is not kept in any field; this key is what
     * register() adds to every overworld biome under the path road.
     */
    private static final class_5321<class_6796> ROAD = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "road"));

    // вкрапления известняка
    private static final class_5321<class_6796> LIMESTONE_DISK = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "disk_limestone"));

    // донная скала
    private static final class_5321<class_6796> SEABED_ROCK = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "disk_seabed_rock"));

    // лиана
    private static final class_5321<class_6796> TROPICAL_VINE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "tropical_vine"));

    // незабудки
    private static final class_5321<class_6796> FORGET_ME_NOT_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_forget_me_not"));
    // анютины глазки
    private static final class_5321<class_6796> PANSY_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_pansy"));
    // декоративные фикусы
    private static final class_5321<class_6796> FICUS_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_ficus"));
    // декоративная карликовая пальма
    private static final class_5321<class_6796> DWARF_PALM_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_dwarf_palm"));
    // синие грибы
    private static final class_5321<class_6796> BLUE_MUSHROOM_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_blue_mushroom"));
    // обыкновенные кустарники
    private static final class_5321<class_6796> BUSH_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_bush"));
    // большие кустарники
    private static final class_5321<class_6796> BIG_BUSH_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_big_bush"));
    private static final class_5321<class_6796> FLATTEN_GROVE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "flatten_grove"));

    // разновидности берёзы
    private static final class_5321<class_6796> BIRCH_SLIM = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "birch_slim"));
    /**
     * The three birch shapes use nested biome lists. BIRCH_SLIM gets two biomes, BIRCH_FANCY those
     * two plus field_9409, and BIRCH_FORKED those three plus field_9414, so the first two biomes
     * receive all three variants.
     */
    private static final class_5321<class_6796> BIRCH_FORKED = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "birch_forked"));
    private static final class_5321<class_6796> BIRCH_FANCY = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "birch_fancy"));
    // разновидности дуба
    private static final class_5321<class_6796> OAK_BROAD = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "oak_broad"));
    /**
     * field_9409 and field_34470 appear in all four oak lists in register(), so those two biomes
     * get every oak key.
     */
    private static final class_5321<class_6796> OAK_ROUND = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "oak_round"));
    private static final class_5321<class_6796> OAK_ANCIENT = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "oak_ancient"));
    private static final class_5321<class_6796> OAK_ROOTED = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "oak_rooted"));
    /**
     * There is one fallen-log key per wood type, each with its own biome list, while register()
     * creates a single FallenLogFeature object.
     */
    private static final class_5321<class_6796> FALLEN_LOG_OAK = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "fallen_log_oak"));
    private static final class_5321<class_6796> FALLEN_LOG_BIRCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "fallen_log_birch"));
    private static final class_5321<class_6796> FALLEN_LOG_SPRUCE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "fallen_log_spruce"));
    /**
     * Added in the same step as the trees to four biomes that also receive oak or birch variants.
     */
    private static final class_5321<class_6796> BERRY_FOREST = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "patch_berry_forest"));
    /**
     * Unlike the other plants, moss is added in step field_13171, the step the boulders use,
     * rather than field_13178.
     */
    private static final class_5321<class_6796> MOSS_PATCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "moss_patch_forest"));
    /**
     * There is one bush key per wood type, each with its own biome list. Only BUSH_OAK and the
     * generic BUSH_PATCH also include the mod's MAHOGANY_GROVE biome, joined through .or.
     */
    private static final class_5321<class_6796> BUSH_OAK = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "bush_oak"));
    private static final class_5321<class_6796> BUSH_BIRCH = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "bush_birch"));
    private static final class_5321<class_6796> BUSH_SPRUCE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "bush_spruce"));
    private static final class_5321<class_6796> BUSH_DARK_OAK = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "bush_dark_oak"));
    private static final class_5321<class_6796> BUSH_ACACIA = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "bush_acacia"));
    /**
     * The mossy and stone boulder lists in register() share no biome, so a biome gets at most one
     * boulder kind from this class.
     */
    private static final class_5321<class_6796> BOULDER_MOSSY = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "boulder_mossy"));
    private static final class_5321<class_6796> BOULDER_STONE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "boulder_stone"));
    /**
     * Added to five built-in biomes; register() does not add it to GalaxyBiomes.MAHOGANY_GROVE.
     */
    private static final class_5321<class_6796> MAHOGANY_TREE = class_5321.method_29179(class_7924.field_41245, class_2960.method_60655("galaxy-mod", "mahogany_tree_scattered"));

    /**
     * These handles are assigned only inside register(), so they stay null until it has run, and
     * any code reading them must run after it.
     */
    public static PalmFeature PALM_FEATURE;
    public static PalmBushFeature PALM_BUSH_FEATURE;
    public static SandStepFeature SAND_STEP_FEATURE;
    public static TropicalVineFeature TROPICAL_VINE_FEATURE;
    public static RiverbankBushFeature RIVERBANK_BUSH_FEATURE;
    public static BambooThicketFeature BAMBOO_THICKET_FEATURE;
    public static CapitalFlattenFeature CAPITAL_FLAT_FEATURE;
    public static FlattenGroveFeature FLATTEN_GROVE_FEATURE;
    /**
     * FallenLogFeature and BoulderFeature are built with class_3175.field_24909 as their config
     * codec, unlike the others, which get class_3111.field_24893. Configured-feature data for
     * these two has to decode through that codec.
     */
    public static FallenLogFeature FALLEN_LOG_FEATURE;
    public static BoulderFeature BOULDER_FEATURE;

    /**
     * There are no instances; the class holds only static keys, fields and register().
     */
    private GalaxyWorldGen() {
    }

    /**
     * Each addFeature call stands alone, so a biome named in several selectors collects every key
     * whose selector includes it.
     */
    public static void register() {
        // CAPITAL_FLAT and ROAD are the only additions in step field_13179, and both cover every
        // overworld biome.
        CAPITAL_FLAT_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "capital_flat"), new CapitalFlattenFeature(class_3111.field_24893));
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13179, CAPITAL_FLAT);
        // The returned RoadFeature is discarded here, unlike the other registrations.
        class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "road"), new RoadFeature(class_3111.field_24893));
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13179, ROAD);
        // The register call's return type follows the feature passed in, which lets it be assigned
        // straight to the matching typed public field.
        PALM_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "palm"), new PalmFeature(class_3111.field_24893));
        PALM_BUSH_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "palm_bush"), new PalmBushFeature(class_3111.field_24893));
        SAND_STEP_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "sand_step"), new SandStepFeature(class_3111.field_24893));
        TROPICAL_VINE_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "tropical_vine"), new TropicalVineFeature(class_3111.field_24893));
        FLATTEN_GROVE_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "flatten_grove"), new FlattenGroveFeature(class_3111.field_24893));
        BAMBOO_THICKET_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "bamboo_thicket"), new BambooThicketFeature(class_3111.field_24893));
        RIVERBANK_BUSH_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "riverbank_bush"), new RiverbankBushFeature(class_3111.field_24893));
        FALLEN_LOG_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "fallen_log"), new FallenLogFeature(class_3175.field_24909));
        BOULDER_FEATURE = class_2378.method_10230(class_7923.field_41144, class_2960.method_60655("galaxy-mod", "boulder"), new BoulderFeature(class_3175.field_24909));

        // озёра плазмы и нефти
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_25186, PLASMA_LAKE);
        // Every overworld biome gets both lakes in the same step.
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_25186, OIL_LAKE);
        // известняк и донная скала
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13177, LIMESTONE_DISK);
        // Seabed rock goes to all overworld biomes in the same step as limestone, not to a picked
        // biome list.
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13177, SEABED_ROCK);
        // пальмы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9434, class_1972.field_9424),
                class_2893.class_2895.field_13178, PALM);
        // разновидности берёзы по биомам
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9412, class_1972.field_35112),
                class_2893.class_2895.field_13178, BIRCH_SLIM);
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9412, class_1972.field_35112, class_1972.field_9409, class_1972.field_9414),
                class_2893.class_2895.field_13178, BIRCH_FORKED);
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9412, class_1972.field_35112, class_1972.field_9409),
                class_2893.class_2895.field_13178, BIRCH_FANCY);
        // разновидности дуба по биомам
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9451, class_1972.field_9455, class_1972.field_34470),
                class_2893.class_2895.field_13178, OAK_BROAD);
        // Apart from OAK_ROOTED, OAK_ROUND is the only oak variant reaching field_9471, and it is
        // the only one without field_9414.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9451, class_1972.field_9471, class_1972.field_34470),
                class_2893.class_2895.field_13178, OAK_ROUND);
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9475, class_1972.field_34470),
                class_2893.class_2895.field_13178, OAK_ANCIENT);
        // This list equals OAK_ANCIENT's four biomes plus field_9471.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9475, class_1972.field_9471, class_1972.field_34470),
                class_2893.class_2895.field_13178, OAK_ROOTED);
        // валуны
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9412, class_1972.field_35112, class_1972.field_9475, class_1972.field_9471),
                class_2893.class_2895.field_13171, BOULDER_MOSSY);
        // Stone boulders cover field_9449, which also receives BUSH_ACACIA and BIG_BUSH_PATCH.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9451, class_1972.field_9455, class_1972.field_34470, class_1972.field_9449, class_1972.field_35116, class_1972.field_9419),
                class_2893.class_2895.field_13171, BOULDER_STONE);

        // кустарники, свой у каждой породы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9451, class_1972.field_9455, class_1972.field_34470, class_1972.field_9409, class_1972.field_9414, class_1972.field_9471, class_1972.field_9438)
                        .or(BiomeSelectors.includeByKey(GalaxyBiomes.MAHOGANY_GROVE)),
                class_2893.class_2895.field_13178, BUSH_OAK);
        // Uses the same two biomes as BIRCH_SLIM and FALLEN_LOG_BIRCH.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9412, class_1972.field_35112),
                class_2893.class_2895.field_13178, BUSH_BIRCH);
        // FALLEN_LOG_SPRUCE uses these same five biomes in a different order. The order inside
        // includeByKey does not change which biomes match.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9420, class_1972.field_9454, class_1972.field_35119, class_1972.field_35113, class_1972.field_34471),
                class_2893.class_2895.field_13178, BUSH_SPRUCE);
        // Dark-oak bushes go to field_9475 only, which also gets OAK_ANCIENT and OAK_ROOTED.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9475),
                class_2893.class_2895.field_13178, BUSH_DARK_OAK);
        // Acacia bushes share field_9449 and field_9430 with BIG_BUSH_PATCH.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9449, class_1972.field_9430, class_1972.field_35114),
                class_2893.class_2895.field_13178, BUSH_ACACIA);
        // поваленные стволы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9475, class_1972.field_9471),
                class_2893.class_2895.field_13178, FALLEN_LOG_OAK);
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9412, class_1972.field_35112),
                class_2893.class_2895.field_13178, FALLEN_LOG_BIRCH);
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9420, class_1972.field_35119, class_1972.field_35113, class_1972.field_9454, class_1972.field_34471),
                class_2893.class_2895.field_13178, FALLEN_LOG_SPRUCE);
        // лесные ягоды и мох
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9412, class_1972.field_35112),
                class_2893.class_2895.field_13178, BERRY_FOREST);
        // field_9417 in this list also receives FICUS_PATCH and TROPICAL_VINE, which share one
        // three-biome list.
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9475, class_1972.field_9471, class_1972.field_9420, class_1972.field_35113, class_1972.field_9417),
                class_2893.class_2895.field_13171, MOSS_PATCH);
        // красное дерево
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9414, class_1972.field_9451, class_1972.field_9455, class_1972.field_35118),
                class_2893.class_2895.field_13178, MAHOGANY_TREE);
        // незабудки
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_34470, class_1972.field_9414, class_1972.field_9451, class_1972.field_9455),
                class_2893.class_2895.field_13178, FORGET_ME_NOT_PATCH);
        // анютины глазки
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9409, class_1972.field_9412, class_1972.field_9475),
                class_2893.class_2895.field_13178, PANSY_PATCH);
        // декоративные фикусы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9417, class_1972.field_35118, class_1972.field_9440),
                class_2893.class_2895.field_13178, FICUS_PATCH);
        // карликовые пальмы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9434, class_1972.field_9424, class_1972.field_35118),
                class_2893.class_2895.field_13178, DWARF_PALM_PATCH);
        // синие грибы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9471, class_1972.field_38748, class_1972.field_9475, class_1972.field_9420, class_1972.field_35119, class_1972.field_35113),
                class_2893.class_2895.field_13178, BLUE_MUSHROOM_PATCH);
        // обычный кустарник
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9451, class_1972.field_9455, class_1972.field_34470, class_1972.field_9409, class_1972.field_9414, class_1972.field_9412)
                        .or(BiomeSelectors.includeByKey(GalaxyBiomes.MAHOGANY_GROVE)),
                class_2893.class_2895.field_13178, BUSH_PATCH);
        // большие кустарники
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9451, class_1972.field_9455, class_1972.field_34470, class_1972.field_9449, class_1972.field_9430),
                class_2893.class_2895.field_13178, BIG_BUSH_PATCH);
        // лианы
        BiomeModifications.addFeature(BiomeSelectors.includeByKey(class_1972.field_9417, class_1972.field_35118, class_1972.field_9440),
                class_2893.class_2895.field_13178, TROPICAL_VINE);
    }
}
