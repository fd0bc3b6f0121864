/*
 * Holds one shared tool material for steel tools, built as an anonymous implementation: durability
 * 1200, an attack damage bonus of 2.5, repair with the steel ingot.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

/**
 * Материал стальных инструментов: прочность {@link #DURABILITY}, скорость добычи
 * как у алмаза, зачаровываемость как у железа, чинится слитком стали.
 */
public final class SteelToolMaterial {

    public static final int DURABILITY = 1200;

    public static final class_1832 MATERIAL = new class_1832() {
        @Override public int method_8025() { return DURABILITY; }
        // Mining speed here and enchantability below are read from other built-in materials on
        // every call rather than fixed, so they follow those materials' values.
        @Override public float method_8027() { return class_1834.field_8930.method_8027(); }
        @Override public float method_8028() { return 2.5F; }
        @Override public class_6862<class_2248> method_58419() { return class_3481.field_49927; }
        @Override public int method_8026() { return class_1834.field_8923.method_8026(); }
        @Override public class_1856 method_8023() {
            return class_1856.method_8091(new class_1935[]{GalaxyItems.STEEL_INGOT});
        }
    };

    private SteelToolMaterial() {}
}
