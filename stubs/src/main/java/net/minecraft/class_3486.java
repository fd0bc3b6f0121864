// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/FluidTags */
public class class_3486 {
    public static class_6862<class_3611> field_15517 = of("field_15517");
    public static class_6862<class_3611> field_15518 = of("field_15518");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_3611> of(String id) { return class_6862.method_40092(class_7923.field_41173.method_30517(), class_2960.method_60656(id)); }
}
