package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * Golden apples put every non-orc player on an item cooldown when eaten;
 * orcs eat them freely. Applied server-side when the item finishes being used.
 */
@Mixin(class_1792.class)
public abstract class GoldenAppleGateMixin {

    /** Cooldown in ticks (45 seconds). */
    private static final int GALAXY$COOLDOWN = 20 * 45;

    /**
     * Runs on every item's finishUsing, so the checks below exit early for anything but a golden
     * apple eaten by a server player.
     */
    @Inject(method = "finishUsing(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/LivingEntity;)Lnet/minecraft/item/ItemStack;", at = @At("HEAD"))
    private void galaxy$cooldownForNonOrcs(class_1799 stack, class_1937 world, class_1309 user,
                                           CallbackInfoReturnable<class_1799> cir) {
        // Only the plain golden apple item is gated; the cooldown is set by item, so every golden
        // apple stack is blocked.
        if (world.method_8608() || !stack.method_31574(class_1802.field_8463)) return;
        if (!(user instanceof class_3222 p)) return;
        if (PlayerStateAccess.of(p).race() == Race.ORC) return;
        // HEAD: the stack is checked before it is consumed.
        p.method_7357().method_7906(class_1802.field_8463, GALAXY$COOLDOWN);
    }
}
