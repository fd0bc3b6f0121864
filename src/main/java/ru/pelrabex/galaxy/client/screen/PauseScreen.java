/*
 * A pause menu with a centred column of five buttons: return to game, open GalaxyScreen,
 * BindsScreen, SettingsScreen, and disconnect. Binds and settings get this screen as their parent,
 * while the server menu opens without one. Disconnect runs leave(), which closes the world and
 * lands on the title screen.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_424;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * The Esc menu: return to game, the server menu, binds, options and disconnect.
 */
@Environment(EnvType.CLIENT)
public class PauseScreen extends class_437 {

    private static final int BUTTON_W = 200;
    private static final int BUTTON_H = 20;
    private static final int GAP = 4;

    public PauseScreen() {
        super(class_2561.method_43471("menu.game"));
    }

    @Override
    protected void method_25426() {
        // Centres the 200-wide column; on a 400-wide window x is 100. The first button starts a
        // quarter down plus 40, leaving space for the title drawn above it in the render method.
        int x = (this.field_22789 - BUTTON_W) / 2;
        int y = this.field_22790 / 4 + 40;

        // Setting no screen closes the menu and hands control back to the game.
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"),
                b -> this.field_22787.method_1507(null))
                .method_46434(x, y, BUTTON_W, BUTTON_H).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.menu.server"),
                b -> this.field_22787.method_1507(new GalaxyScreen()))
                .method_46434(x, y + BUTTON_H + GAP, BUTTON_W, BUTTON_H).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.binds.title"),
                b -> this.field_22787.method_1507(new BindsScreen(this)))
                .method_46434(x, y + 2 * (BUTTON_H + GAP), BUTTON_W, BUTTON_H).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"),
                b -> this.field_22787.method_1507(new SettingsScreen(this)))
                .method_46434(x, y + 3 * (BUTTON_H + GAP), BUTTON_W, BUTTON_H).method_46431());

        // Rows step by 24 (20 high plus a 4 gap), giving offsets 0, 24, 48 and 72; disconnect gets
        // an extra 8, landing at 104, to sit apart from the rest.
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.disconnect"), b -> leave())
                .method_46434(x, y + 4 * (BUTTON_H + GAP) + 8, BUTTON_W, BUTTON_H).method_46431());
    }

    /** The vanilla leave-world handling. */
    private void leave() {
        class_310 client = this.field_22787;
        // Read before anything is torn down; it picks which disconnect call runs below.
        boolean singleplayer = client.method_1542();
        if (client.field_1687 != null) {
            client.field_1687.method_8525();
        }
        if (singleplayer) {
            // Singleplayer disconnects behind a saving-level message screen; a remote session uses
            // the plain disconnect.
            client.method_56134(new class_424(class_2561.method_43471("menu.savingLevel")));
        } else {
            client.method_18099();
        }
        // Both paths end on the title screen.
        client.method_1507(new class_442());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title sits at a quarter height plus 16, which is 24 pixels above the first button.
        context.method_27534(this.field_22793, this.field_22785,
                this.field_22789 / 2, this.field_22790 / 4 + 16, 0xFFFFFFFF);
    }
}
