// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageSource */
public class class_1282 {
    public boolean method_48789(class_6862<class_8110> tag) { return false; }
    public boolean method_49708(class_5321<class_8110> typeKey) { return false; }
    public class_243 method_5510() { return null; }
    public class_1297 method_5526() { return null; }
    public class_1297 method_5529() { return null; }
    public boolean method_60489() { return false; }
    public class_1282() {}
}
