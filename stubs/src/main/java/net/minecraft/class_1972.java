// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/BiomeKeys */
public interface class_1972 {
    public static final class_5321<class_1959> field_34470 = of("snowy_plains");
    public static final class_5321<class_1959> field_34471 = of("meadow");
    public static final class_5321<class_1959> field_35111 = of("wooded_badlands");
    public static final class_5321<class_1959> field_35112 = of("windswept_gravelly_hills");
    public static final class_5321<class_1959> field_35113 = of("windswept_forest");
    public static final class_5321<class_1959> field_35114 = of("windswept_savanna");
    public static final class_5321<class_1959> field_35116 = of("stony_peaks");
    public static final class_5321<class_1959> field_35118 = of("old_growth_pine_taiga");
    public static final class_5321<class_1959> field_35119 = of("old_growth_birch_forest");
    public static final class_5321<class_1959> field_35120 = of("sparse_jungle");
    public static final class_5321<class_1959> field_38748 = of("mangrove_swamp");
    public static final class_5321<class_1959> field_9408 = of("warm_ocean");
    public static final class_5321<class_1959> field_9409 = of("forest");
    public static final class_5321<class_1959> field_9412 = of("birch_forest");
    public static final class_5321<class_1959> field_9414 = of("flower_forest");
    public static final class_5321<class_1959> field_9417 = of("jungle");
    public static final class_5321<class_1959> field_9419 = of("stony_shore");
    public static final class_5321<class_1959> field_9420 = of("taiga");
    public static final class_5321<class_1959> field_9424 = of("desert");
    public static final class_5321<class_1959> field_9430 = of("savanna_plateau");
    public static final class_5321<class_1959> field_9434 = of("beach");
    public static final class_5321<class_1959> field_9438 = of("river");
    public static final class_5321<class_1959> field_9440 = of("bamboo_jungle");
    public static final class_5321<class_1959> field_9441 = of("lukewarm_ocean");
    public static final class_5321<class_1959> field_9449 = of("savanna");
    public static final class_5321<class_1959> field_9451 = of("plains");
    public static final class_5321<class_1959> field_9454 = of("snowy_taiga");
    public static final class_5321<class_1959> field_9455 = of("sunflower_plains");
    public static final class_5321<class_1959> field_9471 = of("swamp");
    public static final class_5321<class_1959> field_9473 = of("the_void");
    public static final class_5321<class_1959> field_9475 = of("dark_forest");
    private static class_5321<class_1959> of(String id) { return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(id)); }
}
