/*
 * Server-side filtering of an explosion's block list: when collectBlocksAndDamageEntities returns,
 * positions in the spawn zone or on a road are removed in place from the shadowed list. A charged
 * TNT blast is then logged with the block counts before and after filtering, and the filtered list
 * goes to ZoneBoom together with the explosion's source entity.
 */
package ru.pelrabex.galaxy.mixin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.entity.ChargedTntEntity;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBoom;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * После того как взрыв собрал блоки, на сервере выкидываем из списка всё, что лежит в спавне или на
 * дороге, а оставшееся передаём зонам.
 */
@Mixin(class_1927.class)
public abstract class SpawnExplosionMixin {

    @Inject(method = "collectBlocksAndDamageEntities()V", at = @At("RETURN"))
    private void galaxy$spareTheSpawn(CallbackInfo ci) {
        // When field_9187.method_8608() is true nothing is filtered, logged or reported.
        if (field_9187.method_8608()) return;

        // The size is taken before filtering so the log can show how many positions were removed,
        // for example 120 -> 95.
        int before = field_9188.size();
        // The road check uses only X and Z, so a road column spares blocks at every height; the
        // spawn check gets the whole position.
        field_9188.removeIf(pos ->
                SpawnZone.inside(field_9187, pos) || Road.onRoad(field_9187, pos.method_10263(), pos.method_10260()));

        /* Подрыв заряженного динамита пишем в лог. */
        galaxy$logCharged(before);

        // ZoneBoom gets the list after filtering, so positions in the spawn or on a road never
        // reach it.
        ZoneBoom.report(field_9187, ((class_1927) (Object) this).method_46406(), field_9188);
    }

    @Unique
    private void galaxy$logCharged(int before) {
        class_1297 source = ((class_1927) (Object) this).method_46406();
        // Any other source, including null, skips logging.
        if (!(source instanceof ChargedTntEntity charged)) return;

        class_1309 igniter = charged.method_6970();
        // The zone is looked up at the block built from the explosion's three centre coordinates.
        class_2338 center = class_2338.method_49637(field_9195, field_9192, field_9189);
        Zone zone = ZoneProtection.zoneAt(field_9187, center);

        // A missing igniter or zone is logged as a placeholder word, not as null.
        GalaxyMod.LOGGER.info("[заряд] {} поджёг: {} {} {} сила {} | блоков {} -> {} после спавна и "
                        + "дорог | зона в центре: {}",
                igniter == null ? "никто" : igniter.method_5477().getString(),
                center.method_10263(), center.method_10264(), center.method_10260(), field_9190,
                before, field_9188.size(),
                zone == null ? "нет" : zone.displayName().getString()
                        + " (" + zone.type() + ", " + zone.ownerName() + ")");
    }

    @Final
    @Shadow private class_1937 field_9187;
    @Final
    @Shadow private ObjectArrayList<class_2338> field_9188;
    @Final
    @Shadow private float field_9190;
    @Final
    @Shadow private double field_9195;
    @Final
    @Shadow private double field_9192;
    @Final
    @Shadow private double field_9189;
}
