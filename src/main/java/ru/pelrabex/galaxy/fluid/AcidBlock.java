package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3609;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import ru.pelrabex.galaxy.enigma.AcidSuit;

/**
 * Источник кислоты. Сам блок растворяет предметы и бьёт всё живое, что в него входит.
 * Кислотный костюм — единственное исключение: пока надет полный комплект,
 * кислота не жжёт, а воздух восполняется.
 */
public class AcidBlock extends class_2404 {

    /**
     * Registry key for acid damage, namespace "galaxy-mod", path "acid"; the damage source used in
     * each acid bite is built from it.
     */
    public static final class_5321<class_8110> DAMAGE =
            class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("galaxy-mod", "acid"));

    private static final float DAMAGE_PER_BITE = 4.0F;
    private static final int TICKS_PER_BITE = 10; // два укуса в секунду

    public AcidBlock(class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        super.method_9548(state, world, pos, entity);
        // Everything below changes server state only. The client still runs the parent's contact
        // logic but returns here.
        if (world.method_8608()) return;

        if (entity instanceof class_1542 item) {
            item.method_31472();  // предметы растворяются
            return;
        }
        if (!(entity instanceof class_1309 living)) {
            return;
        }

        // Suit holders get full air every tick of contact and skip the damage check entirely, so
        // the suit also works as breathing gear in acid.
        if (AcidSuit.fullSet(living)) {
            living.method_5855(living.method_5748());  // полный костюм восполняет воздух
            return;
        }

        // Bites land only on ticks where the entity's age counter is a multiple of 10. At 20 ticks
        // per second that gives 2 bites, 8 damage per second.
        if ((living.field_6012 % TICKS_PER_BITE) != 0) return;
        living.method_5643(world.method_48963().method_48795(DAMAGE), DAMAGE_PER_BITE);
    }
}
