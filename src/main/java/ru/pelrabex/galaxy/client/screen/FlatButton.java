/*
 * A flat clickable widget drawn in one of three looks chosen by Style. LIST rows show a fitted
 * label beside an optional right-aligned second text, TAB headers sit on a bottom rule with an
 * accent underline when selected, and SOLID boxes take their outline and lit fill from the label's
 * own colour. Construction fixes the look, the selection and the action, and lit(...) can be
 * chained afterwards to set the only mutable state. Pressing runs the action unless the button was
 * built as selected, and the render method picks one branch by style, each returning before the
 * next.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_5251;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public final class FlatButton extends class_4264 {

    /**
     * ARGB colours with the alpha in the top byte, shared by all three styles.
     */
    private static final int SELECTED_FILL = 0xFF2A2F3A;
    private static final int HOVER_FILL = 0xFF22252C;
    private static final int ACCENT = 0xFFE3B21C;
    private static final int RULE = 0xFF33333B;
    private static final int TEXT = 0xFFB4BAC4;
    private static final int TEXT_ON = 0xFFFFFFFF;
    private static final int COUNT = 0xFF6E7480;

    @Environment(EnvType.CLIENT)
    public enum Style { LIST, TAB, SOLID }

    private final Style style;
    /**
     * A selected button neither runs its action nor shows hover.
     */
    private final boolean selected;
    /**
     * Optional second text, drawn right-aligned only in LIST rows; null means none and gives the
     * label the extra room.
     */
    private final class_2561 right;
    private final Runnable action;
    /**
     * Read only by the SOLID branch.
     */
    private boolean lit;

    public FlatButton(int x, int y, int width, int height, class_2561 label, class_2561 right,
                      Style style, boolean selected, Runnable action) {
        super(x, y, width, height, label);
        this.style = style;
        this.selected = selected;
        this.right = right;
        this.action = action;
    }

    /** Keeps a SOLID button lit as a mode indicator; LIST/TAB ignore it. */
    public FlatButton lit(boolean on) {
        this.lit = on;
        return this;
    }

    @Override
    public void method_25306() {
        // Pressing an already selected button does nothing, so clicking the current tab or row
        // again won't rerun its action.
        if (!selected) action.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        class_327 font = class_310.method_1551().field_1772;
        int x = method_46426(), y = method_46427();
        int x2 = x + this.field_22758, y2 = y + this.field_22759;
        boolean hover = method_49606() && !selected;
        // Centres an 8-pixel line of text; for height 14 this is (14 - 8) / 2 = 3, so the text
        // starts at y + 3.
        int textY = y + (this.field_22759 - 8) / 2;

        if (style == Style.LIST) {
            if (selected) {
                context.method_25294(x, y, x2, y2, SELECTED_FILL);
                context.method_25294(x, y, x + 2, y2, ACCENT);
            } else if (hover) {
                context.method_25294(x, y, x2, y2, HOVER_FILL);
            }
            int rightWidth = right == null ? 0 : font.method_27525(right);
            if (right != null) {
                context.method_51439(font, right, x2 - 4 - rightWidth, textY,
                        selected ? 0xFF9AA0A8 : COUNT, false);
            }
            // The label starts at x + 6, and a right text reserves its width plus 8 (a 4-pixel
            // margin and a 4-pixel gap). For width 120 and a right text 20 wide, room is 120 - 6 -
            // 28 = 86.
            int room = this.field_22758 - 6 - (right == null ? 4 : rightWidth + 8);
            context.method_51433(font, Labels.fit(font, method_25369().getString(), room),
                    x + 6, textY, !selected && !hover ? TEXT : TEXT_ON, false);
            return;
        }

        if (style == Style.SOLID) {
            // Outline and lit fill take the label's own colour when it has one.
            class_5251 colour = method_25369().method_10866().method_10973();
            Integer tone = colour == null ? null : colour.method_27716();
            boolean live = this.field_22763 && method_49606();
            // The outline takes the label tone only while hovered with field_22763 set, or while
            // lit; otherwise it uses a fixed gray edge.
            int edge = (live || lit) && tone != null ? 0xFF000000 | tone : 0xFF3A3F4A;
            // Example: tone 0x55FF55 at factor 0.24 becomes 0x143D14, because 85 * 0.24 truncates
            // to 20 and 255 * 0.24 truncates to 61. Hovering uses the brighter factor 0.32.
            int litFill = tone == null ? 0xFF1F3A2A : 0xFF000000 | darken(tone, live ? 0.32 : 0.24);
            int idle = this.field_22763 ? SELECTED_FILL : 0xFF1E2128;
            context.method_25294(x, y, x2, y2, lit ? litFill : (live ? 0xFF343A46 : idle));
            context.method_49601(x, y, this.field_22758, this.field_22759, edge);
            class_2561 text = method_25369();
            // With field_22763 false, the label is rebuilt as plain text in COUNT's RGB, which
            // drops its own style and colour.
            if (!this.field_22763) text = class_2561.method_43470(text.getString()).method_27694(st -> st.method_36139(0x6E7480));
            if (font.method_27525(text) > this.field_22758 - 4) {
                // A shortened label keeps the original style, so the colour the outline was
                // derived from still applies.
                text = class_2561.method_43470(Labels.fit(font, text.getString(), this.field_22758 - 4)).method_10862(text.method_10866());
            }
            int labelWidth = font.method_27525(text);
            // The +1 rounds odd leftovers to the right: for width 60 and label width 45, the
            // offset is 8 instead of 7.
            context.method_51439(font, text, x + (this.field_22758 - labelWidth + 1) / 2,
                    y + (this.field_22759 - 8) / 2, TEXT_ON, false);
            return;
        }

        if (hover) {
            context.method_25294(x, y, x2, y2, HOVER_FILL);
        }
        // TAB style: a 1-pixel RULE line sits on the bottom edge, and a selected tab covers it
        // with a 2-pixel ACCENT bar.
        context.method_25294(x, y2 - 1, x2, y2, RULE);
        if (selected) {
            context.method_25294(x, y2 - 2, x2, y2, ACCENT);
        }
        String label = Labels.fit(font, method_25369().getString(), this.field_22758 - 4);
        var colour = method_25369().method_10866().method_10973();
        // A colour set on the label wins over the state colours.
        int color = colour != null ? 0xFF000000 | colour.method_27716() : (!selected && !hover ? TEXT : TEXT_ON);
        // The text is raised one pixel above centre to keep it clear of the underline.
        context.method_51433(font, label, x + (this.field_22758 - font.method_1727(label)) / 2, textY - 1, color, false);
    }

    /** Scales a 0xRRGGBB colour toward black. */
    private static int darken(int rgb, double k) {
        // Each channel is multiplied by k and truncated, and alpha is dropped, so callers OR
        // 0xFF000000 back in. A k between 0 and 1 keeps each channel within 0..255.
        int r = (int) (((rgb >> 16) & 0xFF) * k);
        int g = (int) (((rgb >> 8) & 0xFF) * k);
        int b = (int) ((rgb & 0xFF) * k);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
