// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluids */
public class class_3612 {
    public static final class_3611 field_15906 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("empty"), new class_3611() {});
    public static final class_3609 field_15909 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("flowing_water"), new Flowable());
    public static final class_3609 field_15910 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("water"), new Still());

    /** Вода: текучая версия и источник (течение мир не считает). */
    private static class Flowable extends class_3609 {
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { super.method_15775(builder); if (!(this instanceof Still)) builder.method_11667(field_15900); }
        public class_3611 method_15750() { return field_15909; }
        public class_3611 method_15751() { return field_15910; }
        public boolean method_15780(class_3611 fluid) { return fluid == field_15909 || fluid == field_15910; }
        public boolean method_15793(class_3610 state) { return this instanceof Still; }
        /** toBlockState: the water block (one still state in the host). */
        protected class_2680 method_15790(class_3610 state) { return class_2246.field_10382.method_9564(); }
        public int method_15779(class_3610 state) { return this instanceof Still ? 8 : state.method_11654(field_15900); }
    }
    private static final class Still extends Flowable {}
}
