// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/ModelIdentifier */
public class class_1091 {
    public class_2960 comp_2875;
    public java.lang.String comp_2876;
    /**
     * Null here, not the field, unlike the record.
     */
    public class_2960 comp_2875() { return null; }
    public java.lang.String comp_2876() { return null; }
    public class_1091() {}
}
