package ru.pelrabex.galaxy.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1044;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * The main-menu button, drawn from GUI sprites in a big and a small variant,
 * with its label centred on top.
 */
@Environment(EnvType.CLIENT)
final class MenuButton extends class_4185 {
    /** Height-to-width ratios of the button art. */
    private static final float BIG_RATIO = 0.18904594f;
    private static final float SMALL_RATIO = 0.13226452f;

    /** A whole texture, drawn stretched to the requested size. */
    @Environment(EnvType.CLIENT)
    record Art(class_2960 id, int w, int h) {
        /**
         * Every art file lives under textures/gui/menu in the galaxy-mod namespace.
         */
        private static Art of(String name, int w, int h) {
            return new Art(class_2960.method_60655("galaxy-mod", "textures/gui/menu/" + name + ".png"), w, h);
        }

        void draw(class_332 context, int x, int y, int width, int height) {
            MenuButton.smooth(id);
            RenderSystem.enableBlend();
            context.method_25293(id, x, y, width, height, 0.0f, 0.0f, w, h, w, h);
        }
    }

    private static final class_2960 BIG = class_2960.method_60655("galaxy-mod", "menu/button_big");
    private static final class_2960 BIG_HOVER = class_2960.method_60655("galaxy-mod", "menu/button_big_hover");
    private static final class_2960 SMALL = class_2960.method_60655("galaxy-mod", "menu/button");
    private static final class_2960 SMALL_HOVER = class_2960.method_60655("galaxy-mod", "menu/button_hover");

    /** Menu panels: account card, podium and background. */
    static final Art CARD = Art.of("account_card", 373, 110);
    /** Active variant of the account card. */
    static final Art CARD_ACTIVE = Art.of("account_card_active", 369, 110);
    static final Art PODIUM = Art.of("podium", 753, 145);
    static final Art BACKGROUND = Art.of("background", 1920, 1090);
    private final boolean big;

    MenuButton(int x, int y, int width, int height, class_2561 label, boolean big, class_4185.class_4241 action) {
        super(x, y, width, height, label, action, field_40754);
        this.big = big;
    }

    /** The button height that preserves the art's proportions at this width. */
    static int heightFor(int width, boolean big) {
        // A width of 300 gives a big height of round(300 * 0.18904594) = 57 and a small one of
        // round(300 * 0.13226452) = 40.
        return Math.round(width * (big ? BIG_RATIO : SMALL_RATIO));
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean lit = this.field_22763 && this.method_25367();
        if (!this.field_22763) {
            RenderSystem.setShaderColor(0.55f, 0.55f, 0.55f, 1.0f);
        }
        RenderSystem.enableBlend();
        context.method_52706(big ? (lit ? BIG_HOVER : BIG) : (lit ? SMALL_HOVER : SMALL),
                this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364());
        // The grey tint for disabled buttons must be reset here, or it would also tint the label
        // and everything drawn after this button.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        class_327 text = class_310.method_1551().field_1772;
        /** Integer centre, so the text lands on whole pixels. */
        int cx = this.method_46426() + this.method_25368() / 2;
        // Rounding up the half height keeps odd heights from pulling the label a pixel high; the
        // text is then drawn at y -4 from this centre.
        int cy = this.method_46427() + (this.method_25364() + 1) / 2;
        /** Big buttons enlarge their label relative to the GUI scale. */
        float scale = 1.0f;
        if (big) {
            double gui = class_310.method_1551().method_22683().method_4495();
            // With GUI scale 2 this gives max(3, 3) / 2 = 1.5; at scale 3, max(4, 5) / 3 ≈ 1.67,
            // so the label always grows by at least one scale step and lands on a whole effective
            // scale.
            scale = (float) (Math.max(gui + 1, Math.round(gui * 1.5)) / gui);
        }
        /** Grey when disabled, bright when hovered, otherwise a per-size resting colour. */
        int color = !this.field_22763 ? 0xFF8A8A8A
                : lit ? 0xFFFFE6A0
                : (big ? 0xFFF2D58C : 0xFFEADBC0);
        // The push and pop must stay paired so the translate and scale affect only this label.
        context.method_51448().method_22903();
        context.method_51448().method_46416(cx, cy, 0.0f);
        context.method_51448().method_22905(scale, scale, 1.0f);
        context.method_27534(text, this.method_25369(), 0, -4, color);
        context.method_51448().method_22909();
    }

    /** Turns on linear filtering for the texture, so scaled art stays smooth. */
    static void smooth(class_2960 id) {
        class_1044 texture = class_310.method_1551().method_1531().method_4619(id);
        // Called on every draw, so filtering is reapplied even if the texture was reloaded since
        // the last frame.
        texture.method_4527(true, false);
    }
}
