// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageSources */
public class class_8109 {
    public class_1282 method_48826() { return null; }
    public class_1282 method_48795(class_5321<class_8110> key) { return null; }
    public class_1282 method_48802(class_1657 attacker) { return null; }
    public class_1282 method_48811(class_1297 source, class_1297 attacker) { return null; }
    public class_1282 method_48812(class_1309 attacker) { return null; }
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return null; }
    public class_1282 method_48824() { return null; }
    public class_1282 method_48825() { return null; }
    /** The damage source of an explosion (the damage types are not kept here). */
    public class_1282 method_48807(class_1927 explosion) { return new class_1282(); }
    public class_8109() {}
}
