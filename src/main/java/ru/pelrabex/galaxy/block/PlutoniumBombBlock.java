/*
 * A ChargedTntBlock whose primed hook spawns a PlutoniumBombEntity, passing the igniter, at the
 * block's horizontal centre and bottom height.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.entity.PlutoniumBombEntity;

public class PlutoniumBombBlock extends ChargedTntBlock {
    public PlutoniumBombBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1541 primed(class_1937 world, class_2338 pos, class_1309 igniter) {
        // Adding 0.5 centres the entity in x and z; y is the block's lower face.
        return PlutoniumBombEntity.primed(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
    }
}
