// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/WorldView */
public interface class_4538 extends class_1920, class_1941, class_8235, class_4543.class_4544 {
    /** getLightLevel: the light there less the sky's darkness now. */
    default int method_22339(class_2338 pos) { return method_22335(pos, method_8594()); }
    /** getAmbientDarkness: none (a ChunkRegion's; a world's comes from its time of day). */
    default int method_8594() { return 0; }
    default boolean method_22340(class_2338 pos) { return false; }
    /** containsFluid: a block the box meets holds a fluid. */
    default boolean method_22345(class_238 box) {
        for (class_2338 p : class_2338.method_10094((int) Math.floor(box.field_1323), (int) Math.floor(box.field_1322), (int) Math.floor(box.field_1321), (int) Math.ceil(box.field_1320) - 1, (int) Math.ceil(box.field_1325) - 1, (int) Math.ceil(box.field_1324) - 1))
            if (!method_8316(p).method_15769()) return true;
        return false;
    }
    /**
     * Always false in this stub; Minecraft's default reads the block state there and reports
     * whether it is air.
     */
    default boolean method_22347(class_2338 pos) { return false; }
    /** isSkyVisibleAllowingSea: at or above sea level the sky seen from the position; below it, the sky seen at sea level with nothing but air or liquid down to the position. */
    default boolean method_22348(class_2338 pos) {
        if (pos.method_10264() >= method_8615()) return method_8311(pos);
        class_2338 sea = new class_2338(pos.method_10263(), method_8615(), pos.method_10260());
        if (!method_8311(sea)) return false;
        for (class_2338 p = sea.method_10074(); p.method_10264() > pos.method_10264(); p = p.method_10074()) {
            class_2680 state = method_8320(p);
            if (!state.method_26215() && state.method_26227().method_15769()) return false;
        }
        return true;
    }
    default class_2791 method_22350(class_2338 pos) { return null; }
    default class_4543 method_22385() { return null; }
    default class_6880<class_1959> method_23753(class_2338 pos) { return null; }
    default class_5455 method_30349() { return null; }
    default boolean method_33598(int x, int z) { return false; }
    default class_7699 method_45162() { return null; }
    default boolean method_8393(int chunkX, int chunkZ) { return false; }
    default class_2791 method_8402(int chunkX, int chunkZ, class_2806 leastStatus, boolean create) { return null; }
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    default boolean method_8608() { return false; }
    default int method_8615() { return 0; }
    default int method_8624(class_2902.class_2903 heightmap, int x, int z) { return 0; }
}
