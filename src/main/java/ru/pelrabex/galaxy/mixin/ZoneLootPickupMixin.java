package ru.pelrabex.galaxy.mixin;

import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.guard.FleeGuard;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Подбор лута в чужом доме или городе не запрещён, но если зона под рейдом, а у игрока нет права
 * ломать там блоки, он отмечается как рейдер.
 */
@Mixin(class_1542.class)
public abstract class ZoneLootPickupMixin {

    @Shadow private UUID field_7200;

    /**
     * Runs just before the pickup is sent, so it fires only when an item is really picked up.
     */
    @Inject(method = "onPlayerCollision(Lnet/minecraft/entity/player/PlayerEntity;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/player/PlayerEntity;sendPickup(Lnet/minecraft/entity/Entity;I)V"))
    private void galaxy$lootOnForeignLand(class_1657 player, CallbackInfo ci) {
        class_1542 self = (class_1542) (Object) this;
        // Handles only server worlds and server players.
        if (self.method_37908().method_8608()
                || !(player instanceof class_3222 looter)) return;
        // свой же предмет - не мародёрство
        if (looter.method_5667().equals(field_7200)) return;
        Zone zone = ZoneProtection.zoneAt(self.method_37908(), self.method_24515());
        // мародёрство - только в чужом доме или городе
        if (zone == null || (zone.type() != ZoneType.HOME && zone.type() != ZoneType.CITY)
                || zone.isMember(looter.method_5667())) return;
        // Tagging needs both an active raid and no BREAK permission; the pickup itself is never
        // blocked.
        if (FleeGuard.raided(zone)
                && !ZoneProtection.canDo(looter, self.method_37908(), self.method_24515(), ZonePermission.BREAK))
            FleeGuard.tagRaid(looter);
    }
}
