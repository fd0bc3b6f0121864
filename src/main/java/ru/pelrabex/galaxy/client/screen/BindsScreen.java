/*
 * Edits the command-bind list held by CommandBinds. Init builds one row of widgets for each bind
 * in CommandBinds.all(), then an add button and a done button. Adding or dropping a row saves,
 * then rebuilds the whole screen. Key capture goes through the awaiting field: clicking a key
 * button arms that bind, and the next key press is stored on it instead of going to normal
 * handling. Command text and key changes are saved as they happen and again on close, which
 * reopens the parent screen.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.client.CommandBinds;

/**
 * The command-binds list: every bind is a key field (press it, then press the
 * key — Esc unbinds) and a command field, with an "X" to drop the row.
 */
@Environment(EnvType.CLIENT)
public class BindsScreen extends class_437 {

    private static final int ROW_HEIGHT = 24;
    private static final int KEY_W = 90;
    private static final int DROP_W = 20;
    private static final int PAD = 8;

    /**
     * The parent screen is shown again when this one closes.
     */
    private final class_437 parent;
    /** One row's widgets — the key field, command field and removal button. */
    @Environment(EnvType.CLIENT)
    private record Row(CommandBinds.Bind bind, class_4185 key, class_342 command,
            class_4185 drop) {}

    /**
     * Rows follow the order of CommandBinds.all(); refreshKeyLabels walks this list to relabel the
     * key buttons.
     */
    private final List<Row> rows = new ArrayList<>();
    /** The bind whose key field is armed right now, waiting for the press. */
    private CommandBinds.Bind awaiting;
    private class_4185 addButton;

    public BindsScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.binds.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Init runs again on every rebuild, so old rows are dropped before new ones are made.
        rows.clear();
        // The panel is at most 360 wide and keeps a 20-pixel margin on each side: for a width of
        // 300, panelW = 260 and left = 20.
        int panelW = Math.min(360, field_22789 - 40);
        int left = (field_22789 - panelW) / 2;
        int top = 50;

        for (CommandBinds.Bind bind : CommandBinds.all()) {
            // The y position comes from rows.size() before the add, so the first row is at 50 and
            // the second at 74.
            int y = top + rows.size() * ROW_HEIGHT;
            class_4185 key = class_4185
                    .method_46430(keyLabel(bind), b -> {
                        awaiting = bind;
                        // Every row is relabelled, so the row that was armed before loses its
                        // prompt when another row is armed.
                        refreshKeyLabels();
                    })
                    .method_46434(left, y, KEY_W, 20)
                    .method_46431();
            // The command field fills what is left between the key button and the X: with panelW
            // 360, that is 360 - 90 - 20 - 16 = 234, with 8-pixel gaps on both sides.
            class_342 command = new class_342(field_22793, left + KEY_W + PAD, y,
                    panelW - KEY_W - DROP_W - PAD * 2, 20, class_2561.method_43471("galaxy.binds.command"));
            command.method_1880(128);
            command.method_1852(bind.command());
            // Each edit is written to the bind and saved at once, so nothing typed depends on
            // closing the screen.
            command.method_1863(text -> {
                bind.setCommand(text);
                CommandBinds.save();
            });
            class_4185 drop = class_4185
                    .method_46430(class_2561.method_43470("X"), b -> {
                        CommandBinds.remove(bind);
                        // The screen is rebuilt so the remaining rows move up to fill the gap.
                        method_41843();
                    })
                    .method_46434(left + panelW - DROP_W, y, DROP_W, 20)
                    .method_46431();
            method_37063(key);
            method_37063(command);
            method_37063(drop);
            rows.add(new Row(bind, key, command, drop));
        }

        // Math.max keeps the add button one row below the top even when there are no binds: 50 +
        // 24 + 8 = 82.
        int addY = top + Math.max(1, rows.size()) * ROW_HEIGHT + PAD;
        addButton = class_4185
                .method_46430(class_2561.method_43471("galaxy.binds.add"), b -> {
                    // A null result means no bind was added, so nothing is saved or rebuilt.
                    if (CommandBinds.add() != null) {
                        CommandBinds.save();
                        method_41843();
                    }
                })
                .method_46434(left, addY, panelW, 20)
                .method_46431();
        // canAdd is only checked again when the screen is rebuilt.
        addButton.field_22763 = CommandBinds.canAdd();
        method_37063(addButton);

        // The done button goes 40 pixels below the add button, but never lower than 30 pixels
        // above the screen's bottom.
        method_37063(class_4185
                .method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(left, Math.min(field_22790 - 30, addY + 40), panelW, 20)
                .method_46431());
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While a bind is armed, every key is consumed here, Esc included, so Esc does not close
        // the screen.
        if (awaiting != null) {
            // Esc unbinds instead of closing.
            awaiting.setKey(keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode);
            awaiting = null;
            CommandBinds.save();
            refreshKeyLabels();
            return true;
        }
        // With nothing armed, keys get the normal handling, where Esc closes the screen.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** Reapplies every row's displayed key name (after rebinding/arming). */
    private void refreshKeyLabels() {
        for (Row row : rows) {
            row.key().method_25355(keyLabel(row.bind()));
        }
    }

    /** The key button's text: the bind's key name at rest, or a yellow
     * prompt around it while armed. */
    private class_2561 keyLabel(CommandBinds.Bind bind) {
        // This is a reference comparison, so only the armed Bind object gets the yellow prompt.
        if (awaiting == bind) {
            return class_2561.method_43470("> ").method_27692(class_124.field_1054)
                    .method_10852(bind.keyName().method_27661().method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" <").method_27692(class_124.field_1054));
        }
        return bind.keyName();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        // The title is centred at y 20 and the hint just below it at 34; the hint changes when
        // there are no rows.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFD700);
        class_2561 hint = rows.isEmpty()
                ? class_2561.method_43471("galaxy.binds.empty")
                : class_2561.method_43471("galaxy.binds.hint");
        context.method_27534(field_22793, hint, field_22789 / 2, 34, 0xFF999999);
    }

    @Override
    public void method_25419() {
        // Saving again on close also covers any change that was not saved by an earlier step.
        CommandBinds.save();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() { return false; }
}
