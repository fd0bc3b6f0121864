// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageSource: its type entry, the direct source, the attacker and a position. */
public class class_1282 {
    private final class_6880<class_8110> field_42291;
    private final class_1297 field_42292, field_42293;
    private final class_243 field_42294;
    public boolean method_48789(class_6862<class_8110> tag) { return field_42291.method_40220(tag); }
    public boolean method_49708(class_5321<class_8110> typeKey) { return field_42291.method_40225(typeKey); }
    public class_8110 method_48792() { return field_42291.comp_349(); }
    public String method_5525() { return method_48792().comp_1242(); }
    public class_243 method_5510() { return field_42294 != null ? field_42294 : field_42293 != null ? field_42293.method_19538() : null; }
    public class_1297 method_5526() { return field_42293; }
    public class_1297 method_5529() { return field_42292; }
    public boolean method_60489() { return field_42292 == field_42293; }
    /** "death.attack.<id>" with the victim and whoever did it; with no one, ".player" and the last attacker if there was one. */
    public class_2561 method_5506(class_1309 killed) {
        String key = "death.attack." + method_5525();
        class_1297 by = field_42292 != null ? field_42292 : field_42293;
        // Minecraft uses the ".item" key when the attacker holds a custom-named item; this stub
        // never does.
        if (by != null) return class_2561.method_43469(key, new Object[] {killed.method_5476(), by.method_5476()});
        if (killed.method_6065() != null) return class_2561.method_43469(key + ".player", new Object[] {killed.method_5476(), killed.method_6065().method_5476()});
        return class_2561.method_43469(key, new Object[] {killed.method_5476()});
    }
    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) { field_42291 = type; field_42293 = source; field_42292 = attacker; field_42294 = position; }
    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
    public class_1282(class_6880<class_8110> type) { this(type, null, null); }
}
