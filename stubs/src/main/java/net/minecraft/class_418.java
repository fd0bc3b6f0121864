// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/DeathScreen */
public class class_418 extends class_437 {
    public int field_2451;
    public java.util.List<class_4185> field_33809 = new java.util.ArrayList<>();
    public class_4185 field_41684;
    private class_2561 field_2450;
    private boolean field_18974;
    private class_2561 field_26537;
    public class_418() {}
    public class_418(class_2561 message, boolean isHardcore) {
        super(class_2561.method_43471(isHardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.field_2450 = message;
        this.field_18974 = isHardcore;
    }
    /** init: the respawn (spectate in hardcore) and title screen buttons, inactive until 20 ticks pass; the score line. */
    protected void method_25426() {
        field_2451 = 0;
        field_33809.clear();
        class_2561 text = field_18974 ? class_2561.method_43471("deathScreen.spectate") : class_2561.method_43471("deathScreen.respawn");
        field_33809.add(method_37063(class_4185.method_46430(text, button -> {
            field_22787.field_1724.method_7331();
            button.field_22763 = false;
        }).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 72, 200, 20).method_46431()));
        // Host: leaving the world for the title screen is not stood in; the button is drawn.
        field_41684 = method_37063(class_4185.method_46430(class_2561.method_43471("deathScreen.titleScreen"), button -> {})
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 96, 200, 20).method_46431());
        field_33809.add(field_41684);
        method_49299(false);
        field_26537 = class_2561.method_43469("deathScreen.score.value", new Object[]{String.valueOf(field_22787.field_1724.method_7272())});
    }
    /** tick: the buttons become active 20 ticks after death. */
    public void method_25393() {
        super.method_25393();
        ++field_2451;
        if (field_2451 == 20) method_49299(true);
    }
    /** render: the buttons, the title, the death message and the score. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Minecraft draws the title at double scale, so half the centre is the centre there; this
        // stub draws it unscaled, a quarter across.
        context.method_27534(field_22793, field_22785, field_22789 / 2 / 2, 30, 0xFFFFFF);
        if (field_2450 != null) context.method_27534(field_22793, field_2450, field_22789 / 2, 85, 0xFFFFFF);
        context.method_27534(field_22793, field_26537, field_22789 / 2, 100, 0xFFFFFF);
    }
    /** renderBackground: the red gradient. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_59546(context, field_22789, field_22790);
    }
    static void method_59546(class_332 context, int width, int height) {
        context.method_25296(0, 0, width, height, 0x60500000, 0xA0803030);
    }
    private void method_49299(boolean active) {
        for (class_4185 button : field_33809) button.field_22763 = active;
    }
}
