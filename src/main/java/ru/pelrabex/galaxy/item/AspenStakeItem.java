package ru.pelrabex.galaxy.item;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_1832;

import ru.pelrabex.galaxy.halloween.Vampiric;

/**
 * Aspen stake: a sword that deals triple base damage to vampiric targets.
 */
public class AspenStakeItem extends class_1829 {

    /** Base damage multiplier against vampiric targets. */
    public static final float BANE_MULTIPLIER = 3.0F;

    public AspenStakeItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public float method_58403(class_1297 target, float baseAttackDamage, class_1282 damageSource) {
        // The result is bonus damage on top of base, not the total.
        float bonus = super.method_58403(target, baseAttackDamage, damageSource);
        // The base damage is already dealt once; the bonus adds the rest of the multiplier.
        if (target instanceof Vampiric) {
            // For example, base 6 adds 12 more, so the vampire takes 18 in all, three times base.
            bonus += baseAttackDamage * (BANE_MULTIPLIER - 1.0F);
        }
        return bonus;
    }
}
