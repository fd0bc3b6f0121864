/*
 * Defines acid as a flowable fluid with a still source and a flowing variant. Both share this
 * base, which links them to each other, to the ACID block and to GalaxyFluids. Acid never forms
 * new sources and has no bucket. Blocks broken by its flow vanish without drops. Still keeps a
 * fixed level of 8, while Flowing stores its level in the fluid state.
 */
package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;

/**
 * Кислота как жидкость: течёт как вода, но не бесконечная и в ведро не набирается.
 */
public abstract class AcidFluid extends class_3609 {

    @Override
    public class_3611 method_15750() {
        return GalaxyFluids.FLOWING_ACID;
    }

    @Override
    public class_3611 method_15751() {
        return GalaxyFluids.STILL_ACID;
    }

    @Override
    public class_1792 method_15774() {
        // Ведра для кислоты нет.
        return class_1802.field_8162;
    }

    @Override
    protected boolean method_15737(class_1937 world) {
        // False stops two neighbouring sources from creating a new one, so acid does not
        // regenerate.
        return false;
    }

    @Override
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {
        // Снесённое кислотой растворяется без следа, как и предметы в AcidBlock.
    }

    @Override
    protected int method_15733(class_4538 world) {
        // Sets how far the flow spreads from a source. Oil uses 3 here to stay shorter.
        return 4;
    }

    @Override
    protected int method_15739(class_4538 world) {
        // Level lost per block of spread. With sources at 8 and a step of 1, the flow thins by one
        // level per block.
        return 1;
    }

    @Override
    public int method_15789(class_4538 world) {
        // Ticks between flow updates. Acid uses 5 and oil uses 20, so acid moves faster.
        return 5;
    }

    @Override
    protected float method_15784() {
        return 100.0F;
    }

    @Override
    protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) {
        // Another fluid may replace acid only from the down direction, and only if that fluid is
        // not acid itself.
        return direction == class_2350.field_11033 && !method_15780(fluid);
    }

    @Override
    protected class_2680 method_15790(class_3610 state) {
        // The placed block takes its level property from the fluid state, which keeps the block
        // and the fluid in step.
        return GalaxyFluids.ACID.method_9564().method_11657(class_2404.field_11278, method_15741(state));
    }

    @Override
    public boolean method_15780(class_3611 fluid) {
        return fluid == GalaxyFluids.STILL_ACID || fluid == GalaxyFluids.FLOWING_ACID;
    }

    /** Источник. */
    public static class Still extends AcidFluid {
        @Override
        public int method_15779(class_3610 state) {
            // A source always reports the full level of 8.
            return 8;
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return true;
        }
    }

    /** Текучая кислота: уровень хранится в состоянии. */
    public static class Flowing extends AcidFluid {
        @Override
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
            super.method_15775(builder);
            // Adds the level property to the base class ones. Without it Flowing states could not
            // hold the level that method_15779 reads.
            builder.method_11667(field_15900);
        }

        @Override
        public int method_15779(class_3610 state) {
            return state.method_11654(field_15900);
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return false;
        }
    }
}
