package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.world.GroundItems;

/**
 * Death loot stays on the ground longer: its age only advances on one tick in
 * every {@code item-despawn-minutes / 5}, so it lasts roughly the configured
 * minutes instead of vanilla's 5.
 *
 * <p>Only items carrying the server-set {@code galaxy_death_loot} tag are
 * slowed; the player's own throws and litter age at the vanilla rate.
 */
@Mixin(class_1542.class)
public class ItemDespawnMixin {

    /** Vanilla's despawn time in minutes. */
    private static final int GALAXY$VANILLA_MINUTES = 5;

    /** Item age that marks an item which never despawns. */
    private static final int GALAXY$NEVER = -32768;

    @Inject(method = "tick()V", at = @At("TAIL"))
    private void galaxy$slowerAge(CallbackInfo ci) {
        class_1542 self = (class_1542) (Object) this;
        if (self.method_37908().method_8608()) return;

        // Litter ages at the vanilla rate.
        if (GroundItems.isLitter(self.method_6983())) return;

        // Real player throw — keep the vanilla 5 minutes.
        if (!self.method_5752().contains("galaxy_death_loot")) return;

        // Integer division: 30 minutes gives slower = 6, so age advances one tick in six, about 30
        // minutes in all. Any value below 10 gives 1 or less, which leaves the vanilla rate.
        int slower = GalaxyConfig.get().itemDespawnMinutes / GALAXY$VANILLA_MINUTES;
        // Items with the never-despawn age keep it, so this code never decrements them into a
        // despawning value.
        if (slower <= 1 || self.method_6985() == GALAXY$NEVER) return;

        // Undo the tick's aging on all but one in every `slower` ticks.
        if (self.field_6012 % slower != 0) {
            ((ItemAgeAccessor) self).galaxy$setItemAge(self.method_6985() - 1);
        }
    }
}
