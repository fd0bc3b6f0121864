/*
 * Club weapon that, on the server, stuns a hit target with a 25% chance for 40 ticks by adding the
 * STUN effect and calling WeaponEffects.stun. It keeps the base weapon's hit behaviour and return
 * value.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;

import ru.pelrabex.galaxy.effect.GalaxyEffects;

/**
 * Шипованная дубина. Оглушает с большей вероятностью, чем кувалда.
 */
public class SpikedClubItem extends class_1829 {

    /** Шанс ошеломления при ударе. */
    private static final float STUN_CHANCE = 0.25f;
    /** 2 секунды. */
    private static final int STUN_TICKS = 40;

    public SpikedClubItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        boolean result = super.method_7873(stack, target, attacker);
        // One random roll per hit from the attacker's generator; values below 0.25 stun, and
        // nothing happens on the client.
        if (!target.method_37908().method_8608() && attacker.method_59922().method_43057() < STUN_CHANCE) {
            target.method_6092(new class_1293(GalaxyEffects.STUN, STUN_TICKS, 0));
            WeaponEffects.stun(target);
        }
        return result;
    }
}
