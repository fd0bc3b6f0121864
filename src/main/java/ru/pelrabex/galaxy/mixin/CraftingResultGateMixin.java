package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_8566;
import net.minecraft.class_8786;
import net.minecraft.class_9694;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.GeneralCrafts;
import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;
import ru.pelrabex.galaxy.screen.ProfessionWorkbenchScreenHandler;

/** Gates the crafting result itself by profession, level and workbench, so a result the player
 *  may not craft never appears in the result slot. */
@Mixin(class_1714.class)
public abstract class CraftingResultGateMixin {

    @ModifyVariable(method = "updateResult(Lnet/minecraft/screen/ScreenHandler;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/PlayerEntity;Lnet/minecraft/inventory/RecipeInputInventory;Lnet/minecraft/inventory/CraftingResultInventory;Lnet/minecraft/recipe/RecipeEntry;)V",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/inventory/CraftingResultInventory;setStack(ILnet/minecraft/item/ItemStack;)V"))
    private static class_1799 galaxy$gateResult(class_1799 result, class_1703 handler, class_1937 world,
                                              class_1657 player, class_8566 crafting, class_1731 resultSlot,
                                              class_8786<class_3955> recipe) {
        // An empty result is passed through unchanged.
        if (result.method_7960()) return result; // empty result never needs a gate verdict
        boolean isWorkbench = handler instanceof ProfessionWorkbenchScreenHandler;
        Profession playerProfession = ((GalaxyPlayerDataHolder) player).galaxy$getState().profession();

        if (galaxy$allowed(result, recipe == null ? null : recipe.comp_1932(), isWorkbench,
                playerProfession, player, crafting)) return result;

        // try the other recipes matching the grid and show the first one the player may craft
        class_9694 grid = crafting.method_59961();
        for (class_8786<class_3955> other : world.method_8433()
                .method_17877(class_3956.field_17545, grid, world)) {
            // The recipe that was just refused is skipped so it is not tried again.
            if (recipe != null && other.comp_1932().equals(recipe.comp_1932())) continue;
            class_1799 alternative = other.comp_1933().method_8116(grid, world.method_30349());
            // Alternatives disabled by the world's feature flags are never shown.
            if (alternative.method_7960() || !alternative.method_45435(world.method_45162())) continue;
            if (galaxy$allowed(alternative, other.comp_1932(), isWorkbench,
                    playerProfession, player, crafting)) {
                // Recording the alternative recipe keeps the later take and its extra-input lookup
                // in step with the shown item.
                resultSlot.method_7662(other);
                return alternative;
            }
        }
        return class_1799.field_8037; // nothing allowed: empty result
    }

    // Routes every result write of updateResult through the gate.
    @Redirect(method = "updateResult(Lnet/minecraft/screen/ScreenHandler;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/PlayerEntity;Lnet/minecraft/inventory/RecipeInputInventory;Lnet/minecraft/inventory/CraftingResultInventory;Lnet/minecraft/recipe/RecipeEntry;)V",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/inventory/CraftingResultInventory;setStack(ILnet/minecraft/item/ItemStack;)V"))
    private static void galaxy$gateSlot(class_1731 inv, int slot, class_1799 stack,
                                        class_1703 handler, class_1937 world, class_1657 player,
                                        class_8566 crafting, class_1731 resultSlot,
                                        class_8786<class_3955> recipe) {
        // Every setStack in updateResult, including clears, passes through the gate.
        inv.method_5447(slot, galaxy$gateResult(stack, handler, world, player, crafting,
                resultSlot, recipe));
    }

    /** Whether the player may craft this result here. General crafts need the profession workbench;
     *  items without a required profession only come from the plain crafting table; profession items
     *  need the workbench, the profession (or an internship) and the level. */
    private static boolean galaxy$allowed(class_1799 result, class_2960 recipeId, boolean isWorkbench,
                                          Profession playerProfession, class_1657 player, class_8566 crafting) {
        Profession required = ProfessionCraftGate.requiredProfession(result.method_7909(), recipeId);
        // A general craft with no required profession needs the workbench and an allowed
        // profession; a null grid skips the amount check.
        if (required == null && GeneralCrafts.isGeneral(result.method_7909())) {
            return isWorkbench && GeneralCrafts.allowed(playerProfession)
                    && (crafting == null || GeneralCrafts.enough(result.method_7909(), crafting));
        }
        // Items with no required profession cannot come from the profession workbench.
        if (required == null) return !isWorkbench;
        // An upgrade is allowed before the workbench, profession and level checks.
        if (galaxy$upgrade(result, crafting)) return true;
        return isWorkbench
                && (playerProfession == required || Internship.mayCraft(player, result.method_7909()))
                && ProfessionCraftGate.levelReached(player, result.method_7909());
    }

    /** A grid that already holds the result's item is an upgrade and is always allowed. */
    private static boolean galaxy$upgrade(class_1799 result, class_8566 crafting) {
        if (crafting == null) return false;
        for (int i = 0; i < crafting.method_5439(); i++) {
            // Any matching slot counts, whatever its count or components.
            if (crafting.method_5438(i).method_31574(result.method_7909())) return true;
        }
        return false;
    }
}
