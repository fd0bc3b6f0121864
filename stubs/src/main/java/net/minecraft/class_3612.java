// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluids */
public class class_3612 {
    public static final class_3611 field_15906 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("empty"), new class_3611() {
        /** EmptyFluid.canBeReplacedWith: any fluid flows in. */
        protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return true; }
    });
    public static final class_3609 field_15909 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("flowing_water"), new Flowable());
    public static final class_3609 field_15910 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("water"), new Still());
    public static final class_3609 field_15907 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("flowing_lava"), new Lava());
    public static final class_3609 field_15908 = class_2378.method_10230(class_7923.field_41173, class_2960.method_60656("lava"), new StillLava());

    /** Вода: текучая версия и источник (WaterFluid: a tick each 5, a level less a block, 4 blocks to find a way down, infinite). */
    private static class Flowable extends class_3609 {
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { super.method_15775(builder); if (!(this instanceof Still)) builder.method_11667(field_15900); }
        public class_3611 method_15750() { return field_15909; }
        public class_3611 method_15751() { return field_15910; }
        public boolean method_15780(class_3611 fluid) { return fluid == field_15909 || fluid == field_15910; }
        public boolean method_15793(class_3610 state) { return this instanceof Still; }
        /** getBucketItem: the water bucket. */
        public class_1792 method_15774() { return class_1802.field_8705; }
        /** toBlockState: the water block of the state's level. */
        protected class_2680 method_15790(class_3610 state) { return class_2246.field_10382.method_9564().method_11657(class_2404.field_11278, method_15741(state)); }
        public int method_15789(class_4538 world) { return 5; }
        protected int method_15739(class_4538 world) { return 1; }
        protected int method_15733(class_4538 world) { return 4; }
        /**
         * Always true here, unlike Minecraft, which checks the water source conversion game rule.
         */
        protected boolean method_15737(class_1937 world) { return true; }
        /** canBeReplacedWith: from above by another fluid only. */
        protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return direction == class_2350.field_11033 && !class_7923.field_41173.method_47983(fluid).method_40220(class_3486.field_15517); }
        /** beforeBreakingBlock: the block it washes away drops its loot. */
        protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) { if (world instanceof class_1937 w) class_2248.method_9497(state, w, pos); }
        public int method_15779(class_3610 state) { return this instanceof Still ? 8 : state.method_11654(field_15900); }
    }
    private static final class Still extends Flowable {}

    /**
     * Лава: текучая версия и источник (LavaFluid as in the overworld: a tick each 30, two levels less a block, 2 blocks to find
     * a way down, not infinite; what it washes away drops nothing). The nether's faster lava, its fire and the stone it
     * makes with water are left out.
     */
    private static class Lava extends class_3609 {
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { super.method_15775(builder); if (!(this instanceof StillLava)) builder.method_11667(field_15900); }
        public class_3611 method_15750() { return field_15907; }
        public class_3611 method_15751() { return field_15908; }
        public boolean method_15780(class_3611 fluid) { return fluid == field_15907 || fluid == field_15908; }
        public boolean method_15793(class_3610 state) { return this instanceof StillLava; }
        /** getBucketItem: the lava bucket. */
        public class_1792 method_15774() { return class_1802.field_8187; }
        /** toBlockState: the lava block of the state's level. */
        protected class_2680 method_15790(class_3610 state) { return class_2246.field_10164.method_9564().method_11657(class_2404.field_11278, method_15741(state)); }
        public int method_15789(class_4538 world) { return 30; }
        protected int method_15739(class_4538 world) { return 2; }
        protected int method_15733(class_4538 world) { return 2; }
        /** canBeReplacedWith: by water, where it stands 4/9 high or more. */
        protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return state.method_15763(world, pos) >= 0.44444445F && class_7923.field_41173.method_47983(fluid).method_40220(class_3486.field_15517); }
        public int method_15779(class_3610 state) { return this instanceof StillLava ? 8 : state.method_11654(field_15900); }
    }
    private static final class StillLava extends Lava {}
}
