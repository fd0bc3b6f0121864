// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/BipedEntityModel */
public class class_572<T extends class_1309> extends class_4592<T> implements class_3881, class_3882 {
    public class_630 field_27433;
    public class_630 field_3391;
    public class_630 field_3392;
    public class_630 field_3394;
    public class_630 field_3397;
    public class_630 field_3398;
    public class_630 field_3401;
    public void method_17086(T entity, float limbAngle, float limbDistance, float tickDelta) {}
    /**
     * Empty body here, unlike Minecraft's setAngles, which poses the head and limbs from limb
     * swing and head yaw and pitch.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {}
    public void method_2805(boolean visible) {}
    public void method_2803(class_1306 arm, class_4587 matrices) {}
    public void method_2818(class_572<T> model) {}
    /** getModelData: head, hat, body, arms and legs. */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        // Only part names are added; dilation and pivotOffsetY are ignored, while Minecraft builds
        // each part's boxes from them.
        for (String part : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) data.method_32111().method_32117(part, null, null);
        return data;
    }
    public class_572(class_630 root) { this(root, null); }
    public class_572(class_630 root, java.util.function.Function<class_2960, class_1921> renderLayerFactory) {
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }
}
