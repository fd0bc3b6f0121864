package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1282;
import net.minecraft.class_3222;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.block.pylon.PylonField;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * The builder's shield: a builder in the full builder set, standing in a pylon field, has hits
 * absorbed by the batteries of the generator that powers the field.
 */
public final class BuilderShield {
    private BuilderShield() {}

    /** Battery charge drained per point of absorbed damage. */
    public static final int CHARGE_PER_DAMAGE = 3;

    /**
     * Absorbs the hit if possible.
     *
     * @return whether the hit was absorbed
     */
    public static boolean absorb(class_3222 player, class_1282 source, float amount) {
        // Both the worn full set and the chosen profession must be builder.
        if (ProfessionArmorMechanics.fullSetProfession(player) != Profession.BUILDER) {
            return false;
        }
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.BUILDER) {
            return false;
        }
        // Damage of this tag is never absorbed by the field.
        if (source.method_48789(class_8103.field_42241)) {
            return false;
        }
        // Only the part of the damage still due after the hit clock is paid; nothing due means the
        // hit passes.
        float due = HitClock.due(player, source, amount);
        if (due <= 0.0F) {
            return false;
        }
        ColliderGeneratorBlockEntity generator =
                PylonField.powering(player.method_51469(), player.method_24515());
        if (generator == null) {
            // not standing in a powered pylon field
            return false;
        }
        // Rounded up and at least one, e.g. 1.2 damage costs ceil(3.6) = 4 charge.
        int cost = Math.max(1, (int) Math.ceil(due * CHARGE_PER_DAMAGE));
        int drained = generator.drainBatteries(cost);
        // Empty batteries let the hit through; a partial drain still absorbs the whole hit.
        if (drained <= 0) {
            return false;
        }
        // The hit is registered on the clock only once it is really absorbed.
        boolean fresh = HitClock.struck(player, source, amount);
        AbsorbFeedback.absorbed(player, source, AbsorbFeedback.Kind.PYLON, drained, fresh);
        return true;
    }
}
