// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/PlayerEntityModel */
public class class_591<T extends class_1309> extends class_572<T> {
    public class_630 field_3484;
    public class_630 field_3486;
    /**
     * Empty here; Minecraft's override also copies the legs', arms' and body's poses onto the
     * pants, sleeves and jacket.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {}
    public void method_2823(class_4587 matrices, class_4588 vertices, int light, int overlay) {}
    public class_630 field_3479;
    public class_630 field_3482;
    public class_630 field_3483;
    public class_630 field_3485;

    /** getTexturedModelData: the biped parts plus ears, cloak, sleeves, pants and jacket. */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        class_5609 data = class_572.method_32011(dilation, 0f);
        for (String part : new String[] {"ear", "cloak", "left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket"}) data.method_32111().method_32117(part, null, null);
        return data;
    }
    /**
     * thinArms is ignored and no ear is taken, unlike Minecraft.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root);
        field_3485 = root.method_32086("cloak");
        field_3484 = root.method_32086("left_sleeve");
        field_3486 = root.method_32086("right_sleeve");
        field_3482 = root.method_32086("left_pants");
        field_3479 = root.method_32086("right_pants");
        field_3483 = root.method_32086("jacket");
    }
}
