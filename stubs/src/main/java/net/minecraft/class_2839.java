// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ProtoChunk: a chunk being generated, holding its own sections (not yet in the world). */
public class class_2839 extends class_2791 {
    private class_1923 pos;
    private class_5539 heightLimitView;
    private class_2826[] sectionArray;
    private class_2806 status;
    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.HashMap<>();
    public void method_12308(class_2806 status) { this.status = status; }
    /** getBlockEntities: those generation placed in it. */
    public java.util.Map<class_2338, class_2586> method_12309() { return blockEntities; }
    public class_1923 method_12004() { return pos; }
    public class_2826[] method_12006() { return sectionArray; }
    /** setBlockState: into its section (outside the height limits, nothing); answers the state there before. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        int y = pos.method_10264();
        if (y < method_31607() || y >= method_31600()) return class_2246.field_10243.method_9564();
        // Only the section changes here; the `moved` flag is ignored and no heightmap is updated,
        // unlike the game's proto chunk.
        return sectionArray[method_31602(y)].set(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
    }
    public int method_31607() { return heightLimitView.method_31607(); }
    public int method_31605() { return heightLimitView.method_31605(); }
    public class_2839() {}
    /** A new chunk: empty sections, one each 16 blocks of the world's height. */
    public class_2839(class_1923 pos, class_2843 upgradeData, class_5539 world, class_2378<class_1959> biomeRegistry, class_6749 blendingData) {
        this(pos, upgradeData, null, new class_4296<>(), new class_4296<>(), world, biomeRegistry, blendingData);
    }
    /** A chunk of the given sections (a missing one is empty). */
    public class_2839(class_1923 pos, class_2843 upgradeData, class_2826[] sections, class_4296<class_2248> blockTickScheduler, class_4296<class_3611> fluidTickScheduler, class_5539 world, class_2378<class_1959> biomeRegistry, class_6749 blendingData) {
        this.pos = pos;
        this.heightLimitView = world;
        this.sectionArray = new class_2826[world.method_31605() >> 4];
        for (int i = 0; i < sectionArray.length; i++) sectionArray[i] = sections != null && sections[i] != null ? sections[i] : new class_2826(biomeRegistry);
    }
}
