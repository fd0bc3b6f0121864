// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModelLayers */
public class class_5602 {
    /**
     * Only the six player layers are built here; every other layer is null, unlike Minecraft,
     * where each names its model and part.
     */
    public static class_5601 field_27560 = null;
    public static class_5601 field_27577 = new class_5601(class_2960.method_60656("player"), "main");
    public static class_5601 field_27582 = new class_5601(class_2960.method_60656("player_slim"), "inner_armor");
    public static class_5601 field_27583 = new class_5601(class_2960.method_60656("player_slim"), "outer_armor");
    public static class_5601 field_27579 = new class_5601(class_2960.method_60656("player"), "inner_armor");
    public static class_5601 field_27580 = new class_5601(class_2960.method_60656("player"), "outer_armor");
    public static class_5601 field_27581 = new class_5601(class_2960.method_60656("player_slim"), "main");
    public static class_5601 field_27593 = null;
    public static class_5601 field_27594 = null;
    public static class_5601 field_27599 = null;
    public static class_5601 field_27621 = null;
    public static class_5601 field_27636 = null;
    public static class_5601 field_27638 = null;
    public static class_5601 field_27647 = null;
    public static class_5601 field_27654 = null;
    public static class_5601 field_27655 = null;
    public static class_5601 field_27656 = null;
    public static class_5601 field_27658 = null;
    public static class_5601 field_27688 = null;
    public static class_5601 field_27691 = null;
    public static class_5601 field_27698 = null;
    public static class_5601 field_27699 = null;
    public class_5602() {}
}
