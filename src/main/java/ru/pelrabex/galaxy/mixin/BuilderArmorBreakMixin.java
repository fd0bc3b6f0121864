package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorItem;

/** When a piece of builder armour worn by a player breaks, the player gets 1–3 niobium. Hooks
 *  {@code sendEquipmentBreakStatus}, which every worn-item break passes through, in any slot. */
@Mixin(class_1309.class)
public abstract class BuilderArmorBreakMixin {

    @Inject(method = "sendEquipmentBreakStatus(Lnet/minecraft/item/Item;Lnet/minecraft/entity/EquipmentSlot;)V",
            at = @At("HEAD"))
    private void galaxy$niobiumShards(class_1792 item, class_1304 slot, CallbackInfo ci) {
        // Only server players get shards, so the drop is created on the server and only once.
        if (!((Object) this instanceof class_3222 player)) return;
        if (!(item instanceof ProfessionArmorItem armor) || armor.profession() != Profession.BUILDER) return;
        // The bounded call yields 0..2, so adding one gives 1, 2 or 3 niobium.
        int shardCount = 1 + player.method_59922().method_43048(3); // uniform 1..3
        // The stack goes to the player by the entity method rather than into a chosen slot.
        player.method_5775(new class_1799(GalaxyItems.NIOBIUM, shardCount));
    }
}
