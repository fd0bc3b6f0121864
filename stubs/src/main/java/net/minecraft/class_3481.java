// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/BlockTags */
public class class_3481 {
    /**
     * A data pack file under the vanilla name of one of these tags binds to no field here, since
     * each id below is the field's own name.
     */
    public static class_6862<class_2248> field_15460 = of("field_15460");
    public static class_6862<class_2248> field_15462 = of("field_15462");
    public static class_6862<class_2248> field_15466 = of("field_15466");
    public static class_6862<class_2248> field_15467 = of("field_15467");
    public static class_6862<class_2248> field_15471 = of("field_15471");
    /** LOGS, under its id (the mod adds its own logs to it). */
    public static class_6862<class_2248> field_15475 = of("logs");
    public static class_6862<class_2248> field_15490 = of("field_15490");
    public static class_6862<class_2248> field_15497 = of("field_15497");
    public static class_6862<class_2248> field_15503 = of("field_15503");
    public static class_6862<class_2248> field_20339 = of("field_20339");
    public static class_6862<class_2248> field_20341 = of("field_20341");
    public static class_6862<class_2248> field_21490 = of("field_21490");
    public static class_6862<class_2248> field_21952 = of("field_21952");
    /** CLIMBABLE */
    public static class_6862<class_2248> field_22414 = of("field_22414");
    public static class_6862<class_2248> field_21954 = of("field_21954");
    public static class_6862<class_2248> field_23062 = of("field_23062");
    public static class_6862<class_2248> field_25806 = of("field_25806");
    public static class_6862<class_2248> field_28621 = of("field_28621");
    public static class_6862<class_2248> field_28988 = of("field_28988");
    public static class_6862<class_2248> field_28989 = of("field_28989");
    public static class_6862<class_2248> field_28990 = of("field_28990");
    public static class_6862<class_2248> field_28991 = of("field_28991");
    public static class_6862<class_2248> field_29193 = of("field_29193");
    public static class_6862<class_2248> field_29194 = of("field_29194");
    public static class_6862<class_2248> field_29195 = of("field_29195");
    public static class_6862<class_2248> field_29822 = of("field_29822");
    public static class_6862<class_2248> field_29823 = of("field_29823");
    public static class_6862<class_2248> field_33715 = of("field_33715");
    /** ANIMALS_SPAWNABLE_ON (the grass block, in the stand-ins' data) */
    public static class_6862<class_2248> field_35567 = of("field_35567");
    public static class_6862<class_2248> field_36265 = of("field_36265");
    public static class_6862<class_2248> field_40986 = of("field_40986");
    public static class_6862<class_2248> field_44471 = of("field_44471");
    /** INCORRECT_FOR_NETHERITE_TOOL, _DIAMOND_, _IRON_, _STONE_, _GOLD_, _WOODEN_ (ToolMaterials' inverse tags) */
    public static class_6862<class_2248> field_49925 = of("field_49925");
    public static class_6862<class_2248> field_49926 = of("field_49926");
    public static class_6862<class_2248> field_49927 = of("field_49927");
    public static class_6862<class_2248> field_49928 = of("field_49928");
    public static class_6862<class_2248> field_49929 = of("field_49929");
    public static class_6862<class_2248> field_49930 = of("field_49930");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_2248> of(String id) { return class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(id)); }
}
