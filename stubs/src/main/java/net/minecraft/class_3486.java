// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/FluidTags */
public class class_3486 {
    public static class_6862<class_3611> field_15517 = null;
    public class_3486() {}
}
