// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/EntityList */
public class class_5574 {
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27256 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27255 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27254 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    public class_5574() {}
}
