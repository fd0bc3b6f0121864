// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/DataComponentTypes */
public class class_9334 {
    public static class_9331<class_9279> field_49609 = null;
    public static class_9331<class_9279> field_49611 = null;
    public static class_9331<class_9296> field_49617 = null;
    public static class_9331<class_1767> field_49620 = null;
    public static class_9331<class_9288> field_49622 = null;
    public static class_9331<?> field_49626 = null;
    public static class_9331<class_9279> field_49628 = null;
    public static class_9331<Integer> field_49629 = null;
    public static class_9331<class_2561> field_49631 = null;
    public static class_9331<class_9290> field_49632 = null;
    public static class_9331<class_9304> field_49633 = null;
    public static class_9331<class_9285> field_49636 = null;
    public static class_9331<Boolean> field_49641 = null;
    public static class_9331<class_9304> field_49643 = null;
    public static class_9331<class_9282> field_49644 = null;
    public static class_9331<class_9276> field_49650 = null;
    public static class_9331<class_1844> field_49651 = null;
    public static class_9331<Integer> field_50072 = null;
    public static class_9331<class_4174> field_50075 = null;
    public class_9334() {}
}
