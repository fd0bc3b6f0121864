/*
 * Defines plasma as a flowable fluid with a still source and a flowing variant. Both share this
 * base, which links them to the PLASMA block and GalaxyFluids. Plasma never makes new sources and
 * has no bucket. It flows with the same range and speed as acid. Blocks broken by its flow drop as
 * items. Still holds a fixed level of 8, while Flowing stores its level in the fluid state.
 */
package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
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
 * Плазма как жидкость. Не бесконечная: новый источник из двух соседних не рождается,
 * иначе озеро под синтезатором восстанавливалось бы само. В ведро не набирается.
 */
public abstract class PlasmaFluid extends class_3609 {

    @Override
    public class_3611 method_15750() {
        return GalaxyFluids.FLOWING_PLASMA;
    }

    @Override
    public class_3611 method_15751() {
        return GalaxyFluids.STILL_PLASMA;
    }

    @Override
    public class_1792 method_15774() {
        // Ведра для плазмы нет (см. PlasmaBlock), поэтому пусто.
        return class_1802.field_8162;
    }

    @Override
    protected boolean method_15737(class_1937 world) {
        // Returning false keeps two adjacent sources from creating a third, as the class comment
        // requires.
        return false;
    }

    /**
     * When the broken block has a block entity, that entity goes to the drop call. Blocks without
     * one pass null.
     */
    @Override
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {
        // Снесённый потоком блок выпадает предметом, как у воды.
        class_2248.method_9610(state, world, pos, state.method_31709() ? world.method_8321(pos) : null);
    }

    @Override
    protected int method_15733(class_4538 world) {
        // Spread range from a source, the same 4 that acid uses.
        return 4;
    }

    @Override
    protected int method_15739(class_4538 world) {
        // Each block of spread lowers the level by one, so flow from a level 8 source fades step
        // by step.
        return 1;
    }

    @Override
    public int method_15789(class_4538 world) {
        // Five ticks between flow updates, the same as acid.
        return 5;
    }

    @Override
    protected float method_15784() {
        return 100.0F;
    }

    @Override
    protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) {
        // A fluid of another kind may replace plasma only from the down direction, and plasma
        // never replaces itself.
        return direction == class_2350.field_11033 && !method_15780(fluid);
    }

    @Override
    protected class_2680 method_15790(class_3610 state) {
        return GalaxyFluids.PLASMA.method_9564().method_11657(class_2404.field_11278, method_15741(state));
    }

    @Override
    public boolean method_15780(class_3611 fluid) {
        // Both variants count as plasma here, and method_15777 relies on this to refuse
        // replacement by either one.
        return fluid == GalaxyFluids.STILL_PLASMA || fluid == GalaxyFluids.FLOWING_PLASMA;
    }

    /** Источник. */
    public static class Still extends PlasmaFluid {
        @Override
        public int method_15779(class_3610 state) {
            return 8;
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return true;
        }
    }

    /** Текучая плазма: уровень хранится в состоянии. */
    public static class Flowing extends PlasmaFluid {
        @Override
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
            super.method_15775(builder);
            builder.method_11667(field_15900);
        }

        @Override
        public int method_15779(class_3610 state) {
            // Reads the level stored in the state. That level exists only because method_15775
            // added the property.
            return state.method_11654(field_15900);
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return false;
        }
    }
}
