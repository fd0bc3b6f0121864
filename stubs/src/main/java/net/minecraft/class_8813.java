// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SaplingGenerator */
public class class_8813 {
    public class_8813() {}
    /**
     * Both constructors drop their arguments here, where Minecraft's SaplingGenerator keeps the id
     * and tree variants to grow trees.
     */
    public class_8813(java.lang.String id, float rareChance, java.util.Optional<class_5321<class_2975<?, ?>>> megaVariant, java.util.Optional<class_5321<class_2975<?, ?>>> rareMegaVariant, java.util.Optional<class_5321<class_2975<?, ?>>> regularVariant, java.util.Optional<class_5321<class_2975<?, ?>>> rareRegularVariant, java.util.Optional<class_5321<class_2975<?, ?>>> beesVariant, java.util.Optional<class_5321<class_2975<?, ?>>> rareBeesVariant) {}
    public class_8813(java.lang.String id, java.util.Optional<class_5321<class_2975<?, ?>>> megaVariant, java.util.Optional<class_5321<class_2975<?, ?>>> regularVariant, java.util.Optional<class_5321<class_2975<?, ?>>> beesVariant) {}
}
