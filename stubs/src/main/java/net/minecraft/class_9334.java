// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/DataComponentTypes */
public class class_9334 {
    /**
     * Types made by register carry neither codec nor packet codec, unlike the game's. Every id
     * here is the field's own name rather than the game's component id.
     */
    public static class_9331<class_9279> field_49609 = register("field_49609");
    public static class_9331<class_9279> field_49611 = register("field_49611");
    public static class_9331<class_9296> field_49617 = register("field_49617");
    public static class_9331<class_1767> field_49620 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49620"), class_9331.<class_1767>method_57873().method_57881(class_1767.field_41600).method_57880());
    public static class_9331<class_9288> field_49622 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49622"), class_9331.<class_9288>method_57873().method_57881(class_9288.field_49335).method_57880());
    public static class_9331<?> field_49626 = register("field_49626");
    public static class_9331<class_9279> field_49628 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49628"), class_9331.<class_9279>method_57873().method_57881(class_9279.field_49303).method_57880());
    public static class_9331<Integer> field_49629 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49629"), class_9331.<Integer>method_57873().method_57881(com.mojang.serialization.Codec.INT).method_57880());
    public static class_9331<class_2561> field_49631 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49631"), class_9331.<class_2561>method_57873().method_57881(class_8824.field_46597).method_57880());
    public static class_9331<class_9290> field_49632 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49632"), class_9331.<class_9290>method_57873().method_57881(class_9290.field_49341).method_57880());
    public static class_9331<class_9304> field_49633 = register("field_49633");
    public static class_9331<class_9285> field_49636 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_49636"), class_9331.<class_9285>method_57873().method_57881(class_9285.field_49327).method_57880());
    public static class_9331<Boolean> field_49641 = register("field_49641");
    public static class_9331<class_9304> field_49643 = register("field_49643");
    public static class_9331<class_9282> field_49644 = register("field_49644");
    public static class_9331<class_9276> field_49650 = register("field_49650");
    public static class_9331<class_1844> field_49651 = register("field_49651");
    public static class_9331<Integer> field_50072 = class_2378.method_10230(class_7923.field_49658, class_2960.method_60656("field_50072"), class_9331.<Integer>method_57873().method_57881(com.mojang.serialization.Codec.INT).method_57880());
    public static class_9331<class_4174> field_50075 = register("field_50075");
    /** Vanilla component ids are not in the mapping files: each type is registered under its field's name. */
    private static <T> class_9331<T> register(String id) { return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), class_9331.<T>method_57873().method_57880()); }
}
