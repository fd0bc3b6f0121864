// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnLocationTypes */
public interface class_9169 {
    public static final class_9168 field_48743 = null;
    public static final class_9168 field_48745 = null;
}
