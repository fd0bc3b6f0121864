// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/WorldChunk */
public class class_2818 extends class_2791 {
    // Host: a loaded chunk is a view of its 16x16 columns of the world.
    private class_1937 world;
    private class_1923 pos;
    /**
     * A fresh map each call, so putting into it or removing from it leaves the world as it was;
     * the game's chunk gives its own map.
     */
    public java.util.Map<class_2338, class_2586> method_12214() {
        java.util.Map<class_2338, class_2586> out = new java.util.HashMap<>();
        for (var e : world.blockEntities.entrySet()) if (new class_1923(e.getKey()).equals(pos)) out.put(e.getKey(), e.getValue());
        return out;
    }
    public class_1923 method_12004() { return pos; }
    public class_2680 method_8320(class_2338 pos) { return world.method_8320(pos); }
    public class_3610 method_8316(class_2338 pos) { return world.method_8316(pos); }
    public class_2586 method_8321(class_2338 pos) { return world.method_8321(pos); }
    public int method_12005(class_2902.class_2903 type, int x, int z) { return world.method_8624(type, pos.method_8326() + (x & 15), pos.method_8328() + (z & 15)) - 1; }
    /** populateBiomes: each biome cell of the chunk (4x4x4 blocks, over the world's height) takes the supplier's biome. */
    public void method_38257(class_6780 biomeSupplier, class_6544.class_6552 sampler) {
        int x0 = pos.method_8326() >> 2, z0 = pos.method_8328() >> 2;
        for (int y = method_31607() >> 2; y < (method_31607() + method_31605()) >> 2; y++)
            for (int x = x0; x < x0 + 4; x++)
                for (int z = z0; z < z0 + 4; z++) world.biomeCells.put(class_2338.method_10064(x, y, z), biomeSupplier.method_38109(x, y, z, sampler));
    }
    public class_2826 method_38259(int yIndex) { return new class_2826(world, pos, method_31604(yIndex)); }
    /** getSectionArray: its sections from the bottom of the world up, each a view of its blocks. */
    public class_2826[] method_12006() {
        class_2826[] sections = new class_2826[method_31605() >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = method_38259(i);
        return sections;
    }
    public int method_31607() { return world.method_31607(); }
    public int method_31605() { return world.method_31605(); }
    public class_2818() {}
    public class_2818(class_1937 world, class_1923 pos) { this.world = world; this.pos = pos; }
}
