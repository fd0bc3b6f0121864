/*
 * Runs after the recipe manager has loaded recipes from data. It rebuilds the by-type multimap and
 * the by-id map without any recipe whose result item RemovedContent.banned rejects, then logs how
 * many were dropped. Both shadowed collections are replaced by new immutable ones built from the
 * same kept entries, so a recipe present in one is present in the other.
 */
package ru.pelrabex.galaxy.mixin;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.world.RemovedContent;

@Mixin(class_1863.class)
public abstract class RecipeManagerMixin {

    @Shadow @Final private class_7225.class_7874 field_48848;
    @Shadow private Multimap<class_3956<?>, class_8786<?>> field_51481;
    @Shadow private Map<class_2960, class_8786<?>> field_36308;

    @Inject(method = "apply(Ljava/util/Map;Lnet/minecraft/resource/ResourceManager;Lnet/minecraft/util/profiler/Profiler;)V",
            at = @At("TAIL"))
    private void galaxy$dropBannedRecipes(Map<class_2960, JsonElement> map, class_3300 manager,
                                          class_3695 profiler, CallbackInfo ci) {
        var byType = ImmutableMultimap.<class_3956<?>, class_8786<?>>builder();
        var byId = ImmutableMap.<class_2960, class_8786<?>>builder();
        int dropped = 0;
        // Only the id map filled by vanilla apply is read; the by-type map is rebuilt from it, not
        // filtered on its own.
        for (class_8786<?> entry : field_36308.values()) {
            boolean banned;
            try {
                // Computing a result needs the registry lookup. If that throws, the recipe is
                // treated as not banned and kept, rather than failing the whole reload.
                banned = RemovedContent.banned(entry.comp_1933().method_8110(field_48848));
            } catch (RuntimeException brokenRecipe) { banned = false; }
            if (banned) { dropped++; continue; }
            byType.put(entry.comp_1933().method_17716(), entry);
            byId.put(entry.comp_1932(), entry);
        }
        // Both fields are reassigned only after the loop, so they are never seen half-filtered.
        field_51481 = byType.build();
        field_36308 = byId.build();
        GalaxyMod.LOGGER.info("Dropped {} recipes of banned items", dropped);
    }
}
