// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModelLayers */
public class class_5602 {
    public static class_5601 field_27560 = null;
    public static class_5601 field_27577 = null;
    public static class_5601 field_27582 = null;
    public static class_5601 field_27583 = null;
    public static class_5601 field_27579 = null;
    public static class_5601 field_27580 = null;
    public static class_5601 field_27581 = null;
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
