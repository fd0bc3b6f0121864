package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_490;

import ru.pelrabex.galaxy.client.screen.PerkScreen;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;
import ru.pelrabex.galaxy.skill.Perk;

/**
 * Adds a button that opens the perk picker, just below the inventory screen.
 *
 * <p>The button is added only while there is a free perk slot, so its presence is itself information.
 */
@Environment(EnvType.CLIENT)
public final class PerkChooserButton {

    private PerkChooserButton() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only the survival inventory screen gets the button, and only once state has synced
            // at least once.
            if (!(screen instanceof class_490 inventory) || !GalaxyClientState.everSynced()) {
                return;
            }

            GalaxyPlayerState state = GalaxyClientState.state();
            // The slot count follows the highest level; a full set of perks means no button at
            // all.
            if (state.perks().size() >= Perk.slots(state.maxLevel())) {
                return;
            }

            // Right of the inventory's left edge by 224 pixels, 4 pixels below its background.
            HandledScreenAccessor box = (HandledScreenAccessor) inventory;
            // 210 plus 14 puts the button 224 pixels right of the inventory's left edge.
            int sx = box.galaxy$getX() + 210 + 14;
            int sy = box.galaxy$getY() + box.galaxy$getBackgroundHeight() + 4;

            // Back from the perk screen returns to this inventory screen.
            Screens.getButtons(screen).add(
                    class_4185.method_46430(class_2561.method_43471("galaxy.perk.choose"),
                            b -> client.method_1507(new PerkScreen(screen)))
                            .method_46434(sx, sy, 90, 16)
                            .method_46431());
        });
    }
}
