/*
 * Changes a player's play when their stored race is ORC, through three hooks in the player class.
 * Each hook checks the race with galaxy$orc, so other races get the unchanged value. The
 * break-speed hook scales the returned speed. The fall hook runs before fall damage is handled and
 * only adds effects. The eating hook swaps the food stats passed into eatFood before its body
 * reads them. The raw-to-cooked table is shared static state that is built on first use.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.race.OrcRules;
import ru.pelrabex.galaxy.race.Race;

/** Orc powers: wood by hand, a stun stomp when a fall ends, and raw food eaten with its cooked value. */
@Mixin(class_1657.class)
public abstract class OrcPowerMixin {

    /**
     * Multiplies the returned break speed: a hand speed of 1.0 becomes 8.0.
     */
    private static final float AXE_SPEED = 8.0F;
    /**
     * A stomp needs a fall of at least this much; the test is fallDistance < 4, so exactly 4.0
     * counts.
     */
    private static final float HEAVY_STEP_BLOCKS = 4.0F;
    /**
     * Added to each horizontal side of the player's box for the stomp search; the vertical growth
     * is fixed at 1.0.
     */
    private static final double HEAVY_STEP_RADIUS = 2.0;
    private static final int HEAVY_STEP_STUN_TICKS = 20;

    /** Raw item to the item whose food stats an orc gets from it; built lazily. */
    private static Map<class_1792, class_1792> galaxy$rawToCooked;
    /**
     * Map.of gives an immutable map and throws on duplicate keys, so each raw item may appear only
     * once as a key. Two raw items may still share one cooked target, as the third and last pairs
     * do.
     */
    private static Map<class_1792, class_1792> galaxy$rawToCooked() {
        if (galaxy$rawToCooked == null) {
            galaxy$rawToCooked = Map.of(
                    class_1802.field_8046, class_1802.field_8176,
                    class_1802.field_8389, class_1802.field_8261,
                    class_1802.field_8726, class_1802.field_8544,
                    class_1802.field_8748, class_1802.field_8347,
                    class_1802.field_8504, class_1802.field_8752,
                    class_1802.field_8429, class_1802.field_8373,
                    class_1802.field_8209, class_1802.field_8509,
                    class_1802.field_8511, class_1802.field_8544);
        }
        return galaxy$rawToCooked;
    }

    /**
     * True only when this player's stored race is ORC; all three hooks call it.
     */
    private boolean galaxy$orc() {
        return PlayerStateAccess.of((class_1657) (Object) this).race() == Race.ORC;
    }

    /** "Fists chop wood": an empty hand breaks wood blocks at axe speed. */
    @ModifyReturnValue(method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F", at = @At("RETURN"))
    private float galaxy$woodByHand(float original, class_2680 state) {
        class_1657 self = (class_1657) (Object) this;
        // A non-empty stack in that hand returns the speed unchanged, so the bonus needs an empty
        // hand.
        if (!self.method_6047().method_7960()) return original;
        // The block tags are tested before the race lookup, so player state is read only for
        // blocks in one of the two tags.
        if ((state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)) && galaxy$orc()) {
            return original * AXE_SPEED;
        }
        return original;
    }

    /** Heavy stomp: a fall of at least 4 blocks stuns every non-player mob within 2 blocks. */
    @Inject(method = "handleFallDamage(FFLnet/minecraft/entity/damage/DamageSource;)Z", at = @At("HEAD"))
    private void galaxy$heavyStep(float fallDistance, float damageMultiplier, class_1282 damageSource, CallbackInfoReturnable<Boolean> cir) {
        // Short falls return before any type or race test.
        if (fallDistance < HEAVY_STEP_BLOCKS) return;
        // Only class_3222 instances go on; the pattern also binds self for the calls below.
        if (!((Object) this instanceof class_3222 self) || !galaxy$orc()) return;
        // Grows the box by 2 on x and z and by 1 on y; any living entity that overlaps it is
        // checked.
        class_238 around = self.method_5829().method_1009(HEAVY_STEP_RADIUS, 1.0, HEAVY_STEP_RADIUS);
        // The filter leaves out this player and every other player.
        for (class_1309 mob : self.method_51469().method_8390(class_1309.class, around,
                e -> e != self && !(e instanceof class_1657))) {
            mob.method_6092(new class_1293(GalaxyEffects.STUN, HEAVY_STEP_STUN_TICKS, 0, false, true, true));
        }
        // The particles and the sound play even when no mob was in range.
        self.method_51469().method_14199(class_2398.field_11204, self.method_23317(), self.method_23318() + 0.1, self.method_23321(), 12, 0.8, 0.05, 0.8, 0.02);
        self.method_51469().method_8396(null, self.method_24515(), class_3417.field_15233, class_3419.field_15248, 1.0F, 0.6F);
    }

    /** Orc eating: one item gives a fixed 20 / 14.4 meal; raw foods give half their cooked value, anything else half its own. */
    @ModifyVariable(method = "eatFood(Lnet/minecraft/world/World;Lnet/minecraft/item/ItemStack;Lnet/minecraft/component/type/FoodComponent;)Lnet/minecraft/item/ItemStack;", at = @At("HEAD"), argsOnly = true)
    private class_4174 galaxy$eatRaw(class_4174 base, class_1937 world, class_1799 stack) {
        if (!galaxy$orc()) {
            return base;
        }
        // This item skips the halving: nutrition 20, saturation 14.4 and the flag true, with the
        // other three values copied from the original.
        if (stack.method_31574(class_1802.field_8463)) {
            return new class_4174(20, 14.4F, true, base.comp_2494(), base.comp_2794(), base.comp_2495());
        }
        // An item that is not a key gives null and falls through to its own stats.
        class_1792 cooked = galaxy$rawToCooked().get(stack.method_7909());
        // If the cooked item has no component of this type, the result is null and base is used.
        class_4174 betterStats = cooked != null ? cooked.method_57347().method_57829(class_9334.field_50075) : null;
        // Because this runs at HEAD with argsOnly, eatFood uses the returned component in place of
        // the caller's for the rest of its body.
        return OrcRules.halve(betterStats != null ? betterStats : base);
    }
}
