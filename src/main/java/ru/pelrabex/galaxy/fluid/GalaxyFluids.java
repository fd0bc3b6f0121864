/*
 * Registers three fluids (plasma, oil and acid), each as a still and a flowing fluid in the fluid
 * registry, plus a block in the block registry built on the still fluid. Everything happens in one
 * call to register, and the public fields stay null until it has run. Code that reads them, such
 * as OilBlock.isSubmerged or the acid check in PlasmaBlock.freezeAdjacentWater, needs register to
 * have been called first. For each fluid, the still form must be registered before its block,
 * because the block constructor receives it.
 */
package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3609;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Реестр жидкостей и блоков, которые их ставят в мир.
 *
 * У каждой жидкости по три штуки: источник (Still), текучая версия (Flowing)
 * и блок, построенный на источнике.
 */
public final class GalaxyFluids {

    /**
     * Only static members, so no instances are made.
     */
    private GalaxyFluids() {
    }

    /**
     * Each field is assigned once by register and read by the block classes for fluid checks.
     */
    public static class_3609 STILL_PLASMA;
    public static class_3609 FLOWING_PLASMA;
    public static class_2248 PLASMA;

    public static class_3609 STILL_OIL;
    public static class_3609 FLOWING_OIL;
    public static class_2248 OIL;

    public static class_3609 STILL_ACID;
    public static class_3609 FLOWING_ACID;
    public static class_2248 ACID;

    public static void register() {
        // Плазма — тот самый «антиграв»: не отстойник, а путь наверх.
        STILL_PLASMA = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "plasma"), new PlasmaFluid.Still());
        // The flowing form gets its own id with a flowing_ prefix, while the still form and the
        // block share the bare name.
        FLOWING_PLASMA = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "flowing_plasma"), new PlasmaFluid.Flowing());
        // The block reuses the id "plasma" but goes into the block registry, so it does not clash
        // with the fluid entry of the same name. The last setting maps every state to 10, where
        // acid uses 3.
        PLASMA = class_2378.method_10230(class_7923.field_41175,
                class_2960.method_60655("galaxy-mod", "plasma"),
                new PlasmaBlock(STILL_PLASMA, class_4970.class_2251.method_9637()
                        .method_31710(class_3620.field_16002)
                        .method_51371()
                        .method_9634()
                        .method_42327()
                        .method_51177()
                        .method_50012(class_3619.field_15971)
                        .method_9632(100.0F)
                        .method_9631(state -> 10)));

        // Нефть — вязкая и горючая. Случайные тики нужны, чтобы она могла вспыхнуть.
        STILL_OIL = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "oil"), new OilFluid.Still());
        FLOWING_OIL = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "flowing_oil"), new OilFluid.Flowing());
        // Oil sets no per-state value at the end, unlike plasma and acid, and adds method_9640.
        OIL = class_2378.method_10230(class_7923.field_41175,
                class_2960.method_60655("galaxy-mod", "oil"),
                new OilBlock(STILL_OIL, class_4970.class_2251.method_9637()
                        .method_31710(class_3620.field_16009)
                        .method_51371()
                        .method_9634()
                        .method_42327()
                        .method_51177()
                        .method_50012(class_3619.field_15971)
                        .method_9640()
                        .method_9632(100.0F)));

        // Кислота растворяет предметы и жжёт живых; источник слабо светится.
        STILL_ACID = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "acid"), new AcidFluid.Still());
        FLOWING_ACID = class_2378.method_10230(class_7923.field_41173,
                class_2960.method_60655("galaxy-mod", "flowing_acid"), new AcidFluid.Flowing());
        // Built on STILL_ACID, which must already be assigned above; otherwise the block would
        // receive null.
        ACID = class_2378.method_10230(class_7923.field_41175,
                class_2960.method_60655("galaxy-mod", "acid"),
                new AcidBlock(STILL_ACID, class_4970.class_2251.method_9637()
                        .method_31710(class_3620.field_15995)
                        .method_51371()
                        .method_9634()
                        .method_42327()
                        .method_51177()
                        .method_50012(class_3619.field_15971)
                        .method_9632(100.0F)
                        .method_9631(state -> 3)));
    }
}
