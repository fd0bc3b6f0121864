/*
 * A centred popup for one player nick with one button per action; each button formats its command
 * with the nick, sends it through the player's field_3944, then closes the screen. The panel
 * height and position are derived from ACTIONS.size() in the same way in all three methods, so
 * they line up.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class PlayerMenuScreen extends class_437 {
    @Environment(EnvType.CLIENT)
    private record Action(String key, String command) {
    }

    /**
     * The list order is the top-to-bottom button order.
     */
    private static final List<Action> ACTIONS = List.of(
        new Action("zone", "zone builder add %s"),
        new Action("party", "party invite %s"),
        new Action("trade", "trade %s"),
        new Action("clan", "clan invite %s"));

    /**
     * Each button takes ROW pixels of height, 18 for the button and 4 of spacing.
     */
    private static final int WIDTH = 176, ROW = 22;
    private static final int PANEL = 0xF0121418, BORDER = 0xFFB8862B;

    private final String nick;

    /** nick подставляется в команды действий. */
    public PlayerMenuScreen(String nick) {
        super(class_2561.method_43469("galaxy.player_menu.title", nick));
        this.nick = nick;
    }

    @Override
    protected void method_25426() {
        // 30 px header, one ROW per action, 8 px bottom margin; four actions give 30 + 88 + 8 =
        // 126.
        int height = 30 + ACTIONS.size() * ROW + 8;
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - height) / 2;
        // Buttons start 26 px below the panel top, under the nick drawn at top + 8.
        int row = top + 26;
        for (Action action : ACTIONS) {
            method_37063(class_4185.method_46430(
                    class_2561.method_43471("galaxy.player_menu." + action.key()), b -> {
                        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                            // For a nick value N, the trade action sends "trade N".
                            this.field_22787.field_1724.field_3944.method_45730(String.format(action.command(), nick));
                        }
                        // The screen closes even if no player was there to send the command.
                        method_25419();
                    })
                .method_46434(left + 8, row, WIDTH - 16, ROW - 4)
                .method_46431());
            row += ROW;
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The panel is drawn after super so it sits on top of the standard background.
        super.method_25420(context, mouseX, mouseY, delta);
        int height = 30 + ACTIONS.size() * ROW + 8;
        int left = (this.field_22789 - WIDTH) / 2;
        int top = (this.field_22790 - height) / 2;
        context.method_25294(left, top, left + WIDTH, top + height, PANEL);
        context.method_49601(left, top, WIDTH, height, BORDER);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int height = 30 + ACTIONS.size() * ROW + 8;
        int top = (this.field_22790 - height) / 2;
        context.method_27534(this.field_22793,
            class_2561.method_43470(nick).method_27692(class_124.field_1067), this.field_22789 / 2, top + 8, 0xFFFFD700);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
