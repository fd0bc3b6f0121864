/*
 * Stores the position of the table block a filler belongs to and saves it under the origin key.
 * Nothing is written while the position is unset. setOrigin flags the entity as changed so the
 * value is saved. On load, a missing key leaves origin null, which CasinoFillerBlock treats as
 * having no table.
 */
package ru.pelrabex.galaxy.casino;

import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/** Remembers the table block a filler belongs to. */
public class CasinoFillerBlockEntity extends class_2586 {
    /**
     * Assigned by register, which reads CasinoFillerBlock.INSTANCE, so the filler block must exist
     * first; the constructor passes this to the superclass.
     */
    public static class_2591<CasinoFillerBlockEntity> TYPE;

    private class_2338 origin;

    public CasinoFillerBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "casino_filler"),
                class_2591.class_2592.method_20528(CasinoFillerBlockEntity::new,
                        CasinoFillerBlock.INSTANCE).method_11034(null));
    }

    public class_2338 origin() {
        return origin;
    }

    public void setOrigin(class_2338 origin) {
        this.origin = origin;
        method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        if (origin != null) tag.method_10566("origin", class_2512.method_10692(origin));
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // orElse(null) clears origin when the key is absent instead of keeping an earlier value.
        origin = class_2512.method_10691(tag, "origin").orElse(null);
    }
}
