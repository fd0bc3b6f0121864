package ru.pelrabex.galaxy.mixin;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_418;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.RespawnChoicePayload;
import ru.pelrabex.galaxy.race.Race;

/**
 * Replaces the single "Respawn" button with a framed panel of respawn
 * choices: spawn, home and, for a vampire with at least two blood, the
 * death place. Each choice stays disabled until its countdown ends, and
 * the countdown is shown right on the button. Hardcore is left alone.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_418.class)
public abstract class DeathScreenMixin extends class_437 {

	@Shadow private int field_2451;
	@Shadow private List<class_4185> field_33809;
	@Shadow private class_4185 field_41684;

	@Unique
	private final List<class_4185> galaxy$choices = new ArrayList<>();
	@Unique
	private final List<class_2561> galaxy$labels = new ArrayList<>();
	@Unique
	private final List<String> galaxy$keys = new ArrayList<>();
	@Unique
	private boolean galaxy$sent;

	protected DeathScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "renderBackground(Lnet/minecraft/client/gui/DrawContext;IIF)V", at = @At("TAIL"))
	private void galaxy$panel(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// The panel occupies the space below the death message
		int top = this.field_22790 / 4 - 12;
		// The panel reaches 12 pixels below the menu button, or a fixed height when that button is
		// missing.
		int bottom = (this.field_41684 != null
				? this.field_41684.method_46427() + this.field_41684.method_25364()
				: this.field_22790 / 4 + 150) + 12;
		int left = this.field_22789 / 2 - 116;

		// Outer background and border
		context.method_25294(left, top, left + 232, bottom, 0xF0121418);
		context.method_49601(left, top, 232, bottom - top, 0xFFB8862B);
		// A fill of colour 0 is fully transparent, so this draws nothing.
		context.method_25294(left + 2, top + 2, left + 230, bottom - 2, 0);
		// Inner frame
		context.method_49601(left + 2, top + 2, 228, bottom - top - 4, 0xFF3A3F4A);
	}

	@Inject(method = "init()V", at = @At("TAIL"))
	private void galaxy$replaceRespawn(CallbackInfo ci) {
		// init runs again on resize, so the lists are emptied first to keep them one to one with
		// the new buttons.
		this.galaxy$choices.clear();
		this.galaxy$labels.clear();
		this.galaxy$keys.clear();

		if (this.field_22787 == null || this.field_22787.field_1724 == null) return;
		// With no vanilla buttons there is no Respawn button to replace.
		if (this.field_33809.isEmpty()) return;
		// The vanilla hardcore behaviour is untouched
		if (this.field_22787.field_1687 != null
				&& this.field_22787.field_1687.method_28104().method_152()) return;

		// The vanilla Respawn button is removed and hidden
		class_4185 vanillaRespawn = this.field_33809.get(0);
		// Removing the child stops it taking clicks; hiding it also stops it being drawn.
		this.method_37066(vanillaRespawn);
		vanillaRespawn.field_22764 = false;

		int y = this.field_22790 / 4 + 72;
		y = galaxy$addChoice("spawn", class_2561.method_43471("galaxy.death.spawn"), y);
		y = galaxy$addChoice("home", class_2561.method_43471("galaxy.death.home"), y);

		GalaxyPlayerState state = GalaxyClientState.state();
		// The death-place choice appears only for a vampire with at least two blood, as the client
		// state knew it when the screen opened.
		if (state.race() == Race.VAMPIRE && state.vampireBlood() >= 2) {
			y = galaxy$addChoice("death", class_2561.method_43471("galaxy.death.death_place"), y);
		}

		// Menu below the choices
		if (this.field_41684 != null) this.field_41684.method_46419(y);

		// Called once here so labels show the countdown before the first tick.
		galaxy$tickChoices();
	}

	@Unique
	private int galaxy$addChoice(String choice, class_2561 label, int y) {
		class_4185 button = class_4185.method_46430(label, pressed -> {
					// Marks the choice as made so the countdown never enables buttons again.
					this.galaxy$sent = true;
					ClientPlayNetworking.send(new RespawnChoicePayload(choice));
					// Respawn right away with the chosen place sent first
					this.field_22787.field_1724.method_7331();
					for (class_4185 other : this.galaxy$choices) other.field_22763 = false;
				})
				.method_46434(this.field_22789 / 2 - 100, y, 200, 20)
				.method_46431();
		// Buttons start disabled; the countdown enables them.
		button.field_22763 = false;
		this.method_37063(button);
		this.galaxy$choices.add(button);
		this.galaxy$labels.add(label);
		this.galaxy$keys.add(choice);
		// Each choice takes 20 pixels plus a 4 pixel gap.
		return y + 24;
	}

	@Inject(method = "tick()V", at = @At("TAIL"))
	private void galaxy$countDown(CallbackInfo ci) {
		galaxy$tickChoices();
	}

	@Unique
	private void galaxy$tickChoices() {
		// The three lists share indices, so the same i names one button, its label and its key.
		for (int i = 0; i < this.galaxy$choices.size(); i++) {
			class_4185 button = this.galaxy$choices.get(i);
			class_2561 label = this.galaxy$labels.get(i);

			// The death place takes longer to unlock than the others
			boolean slow = this.galaxy$keys.get(i).equals("death");
			// Ticks at 20 per second: 10 seconds for the death place, 1 second for the others.
			int delay = slow ? 200 : 20;
			int left = delay - this.field_2451;
			boolean ready = left <= 0;
			// Rounds up, so 21 ticks left show 2 seconds and 1 tick shows 1.
			int seconds = (left + 19) / 20;

			if (ready) {
				// Enabled only once, and never after a choice was sent.
				if (!button.field_22763 && !this.galaxy$sent) button.field_22763 = true;
				button.method_25355(label);
			} else {
				button.method_25355(class_2561.method_43469("galaxy.death.wait", new Object[]{label, seconds}));
			}
		}
	}
}
