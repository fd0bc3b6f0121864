/*
 * Takes over the player's inventory drop on the server. A consumed pass, or a roll for each slot,
 * decides what falls, and the remaining items are flagged to be kept through death. Before the
 * roll, the chance is the larger of the base chance and the karma chance. In The Enigma it is
 * forced to 100. A chat message then lists what dropped. The vanilla drop is cancelled on every
 * path the roll takes, but not when the world is client-side or the keep-inventory rule is on.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.item.GreenPolicy;
import ru.pelrabex.galaxy.item.HatItem;
import ru.pelrabex.galaxy.karma.Karma;

/**
 * Replaces the vanilla death drop with a roll per inventory slot. The chance
 * comes from the configured base chance and karma. Hats never drop and the
 * offhand is kept, except in The Enigma, where everything drops, including
 * the extra belt slots.
 */
@Mixin(class_1657.class)
public abstract class DeathDropGateMixin {

	@Inject(method = "dropInventory()V", at = @At("HEAD"), cancellable = true)
	private void galaxy$rollTheInventory(CallbackInfo ci) {
		// The config is read once per death, so mid-roll changes don't apply.
		GalaxyConfig config = GalaxyConfig.get();
		class_1657 self = (class_1657) (Object) this;
		// The roll runs only where the world is not client-side.
		if (self.method_37908().method_8608()) return;
		// With the keep-inventory game rule on, the vanilla path keeps everything.
		if (self.method_37908().method_8450().method_8355(class_1928.field_19389)) return;

		boolean enigma = Enigma.isEnigma(self.method_37908());

		// A pass never burns in The Enigma - deaths there drop everything
		if (!enigma && self instanceof class_3222 serverPlayer && GreenPolicy.consume(serverPlayer)) {
			((GalaxyPlayerDataHolder) self).galaxy$getDeathKeep().setWholeInventory(true);
			// The pass keeps everything. No slot is rolled and no message is sent.
			ci.cancel();
			return;
		}

		int karma = ((GalaxyPlayerDataHolder) self).galaxy$getState().karma();
		// The karma chance can only raise the base chance. With base 20 and karma 35 the result is
		// 35. With karma off, it stays 20.
		int chance = Math.max(config.deathBaseDropChance,
				config.karmaEnabled ? Karma.dropChance(karma) : 0);
		if (enigma) chance = 100;
		// Keeps the roll bounds sane for out-of-range config values.
		chance = Math.clamp(chance, 0, 100);

		class_1661 inventory = self.method_31548();
		List<class_1799> dropped = new ArrayList<>();
		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			class_1799 stack = inventory.method_5438(slot);
			if (stack.method_7960()) continue;
			// Outside The Enigma, stacks held in the offhand list are skipped.
			if (!enigma && inventory.field_7544.contains(stack)) continue;
			// Hats are never rolled, not even in The Enigma.
			if (stack.method_7909() instanceof HatItem) continue;
			// nextInt(100) gives 0 to 99. A chance of 30 drops on rolls 0 to 29, a chance of 0
			// never drops, and 100 always drops.
			if (self.method_59922().method_43048(100) >= chance) continue;

			// A copy is recorded for the message before the slot is emptied.
			dropped.add(stack.method_7972());
			class_1542 fallen = self.method_7329(stack.method_7972(), true, false);
			if (fallen != null) {
				// Tags the dropped entity and sets the dying player on it. This is skipped if no
				// entity was made.
				fallen.method_5780("galaxy_death_loot");
				fallen.method_6981(self);
			}
			// The slot is emptied so the keep flag does not also keep the dropped stack.
			inventory.method_5447(slot, class_1799.field_8037);
		}

		// In The Enigma the extra belt goes too
		if (enigma) {
			class_1277 belt = ((GalaxyPlayerDataHolder) self).galaxy$getExtraInventory();
			for (int slot = 0; slot < belt.method_5439(); slot++) {
				class_1799 stack = belt.method_5438(slot);
				// Belt slots drop without a roll, but hats stay.
				if (stack.method_7960() || stack.method_7909() instanceof HatItem) continue;
				dropped.add(stack.method_7972());
				class_1542 fallen = self.method_7329(stack.method_7972(), true, false);
				if (fallen != null) {
					fallen.method_5780("galaxy_death_loot");
					fallen.method_6981(self);
				}
				belt.method_5447(slot, class_1799.field_8037);
			}
		}

		tell(self, dropped);

		// Whatever was not dropped is kept through the death
		((GalaxyPlayerDataHolder) self).galaxy$getDeathKeep().setWholeInventory(true);

		// Cancelling stops vanilla from dropping what the roll left behind.
		ci.cancel();
	}

	private static void tell(class_1657 player, List<class_1799> dropped) {
		if (!(player instanceof class_3222 serverPlayer)) return;
		if (dropped.isEmpty()) {
			serverPlayer.method_7353(class_2561.method_43471("galaxy.death.kept").method_27692(class_124.field_1080), false);
			return;
		}
		class_5250 list = class_2561.method_43473();
		// At most eight stacks are named. With 11 dropped, eight are listed and the "more" part
		// shows 3.
		int shown = Math.min(8, dropped.size());
		for (int i = 0; i < shown; i++) {
			class_1799 stack = dropped.get(i);
			if (i > 0) list.method_27693(", ");
			list.method_10852(stack.method_7964());
			// The count appears only when there is more than one, such as "x16".
			if (stack.method_7947() > 1) list.method_27693(" x" + stack.method_7947());
		}
		if (dropped.size() > shown) {
			list.method_10852(class_2561.method_43469("galaxy.death.more", new Object[]{dropped.size() - shown}));
		}
		serverPlayer.method_7353(class_2561.method_43469("galaxy.death.dropped", new Object[]{list})
				.method_27692(class_124.field_1061), false);
	}
}
