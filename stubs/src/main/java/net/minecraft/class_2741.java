// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;

/** state/property/Properties */
public class class_2741 {
    public static final class_2753 field_12481 = new class_2753("facing", List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));
    public static final class_2754<class_2742> field_12483 = class_2754.method_11850("part", class_2742.class);
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2746 field_12528 = class_2746.method_11825("occupied");
    public static final class_2754<class_2771> field_12485 = class_2754.method_11850("type", class_2771.class);
    public static final class_2746 field_12487 = class_2746.method_11825("east");
    public static final class_2746 field_12489 = class_2746.method_11825("north");
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
    public static final class_2754<class_2768> field_12507 = class_2754.method_11850("shape", class_2768.class);
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    public static final class_2758 field_12510 = class_2758.method_11867("moisture", 0, 7);
    public static final class_2758 field_12513 = class_2758.method_11867("level", 1, 3);
    public static final class_2746 field_12514 = class_2746.method_11825("persistent");
    public static final class_2746 field_12519 = class_2746.method_11825("up");
    public static final class_2746 field_12546 = class_2746.method_11825("down");
    public static final class_2746 field_12515 = class_2746.method_11825("enabled");
    public static final class_2754<class_2737> field_12516 = class_2754.method_11850("leaves", class_2737.class);
    public static final class_2754<class_2760> field_12518 = class_2754.method_11850("half", class_2760.class);
    public static final class_2754<class_2750> field_12520 = class_2754.method_11850("hinge", class_2750.class);
    public static final class_2758 field_12521 = class_2758.method_11867("age", 0, 1);
    public static final class_2753 field_12525 = class_2753.method_35305("facing");
    public static final class_2746 field_12552 = class_2746.method_11825("extended");
    public static final class_2746 field_12527 = class_2746.method_11825("west");
    public static final class_2754<class_2350.class_2351> field_12529 = new class_2754<>("axis", class_2350.class_2351.class, List.of(class_2350.class_2351.field_11048, class_2350.class_2351.field_11051));
    public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15);
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    public static final class_2746 field_12537 = class_2746.method_11825("open");
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);
    public static final class_2746 field_12540 = class_2746.method_11825("south");
    public static final class_2758 field_12543 = class_2758.method_11867("pickles", 1, 4);
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2758 field_12549 = class_2758.method_11867("stage", 0, 1);
    public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7);
    public static final class_2754<class_2738> field_12555 = class_2754.method_11850("face", class_2738.class);
    public static final class_2758 field_16503 = class_2758.method_11867("distance", 0, 7);
    public static final class_2746 field_16561 = class_2746.method_11825("hanging");
    public static final class_2746 field_17394 = class_2746.method_11825("signal_fire");
}
