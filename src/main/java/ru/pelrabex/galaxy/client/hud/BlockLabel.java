/*
 * Draws a plaque centred across the screen at the given top for the block the crosshair rests on.
 * The plaque holds the block's name, and a second line when its block entity implements HudInfo.
 * Nothing is drawn with no world, with a target that is not a block hit, or when the block there
 * is air.
 */
package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;

import ru.pelrabex.galaxy.block.HudInfo;

/**
 * The name of the block being aimed at, with the extra line its block entity gives, if any.
 */
@Environment(EnvType.CLIENT)
public final class BlockLabel {

    private BlockLabel() {
    }

    public static void draw(class_332 context, class_310 client, int top) {
        // The pattern binds hit for the lookups below. The type check also turns away a block
        // result that reports it hit nothing.
        if (client.field_1687 == null || !(client.field_1765 instanceof class_3965 hit)
            || client.field_1765.method_17783() != class_239.class_240.field_1332) {
            return;
        }
        class_2680 state = client.field_1687.method_8320(hit.method_17777());
        if (state.method_26215()) {
            return;
        }
        class_2561 name = state.method_26204().method_9518();
        class_2586 entity = client.field_1687.method_8321(hit.method_17777());
        class_2561 line = entity instanceof HudInfo info ? info.hudLine() : null;

        int nameWidth = client.field_1772.method_27525(name);
        int lineWidth = line == null ? 0 : client.field_1772.method_27525(line);
        // Six pixels of padding on each side of the wider text: a 50 px name and an 80 px line
        // give a width of 92. The height is 13 for one row and 23 for two, matching the text rows
        // at top+3 and top+13.
        int width = Math.max(nameWidth, lineWidth) + 12;
        int height = line == null ? 13 : 23;
        // Centred on the scaled window width: 320 wide with a 92 px plaque puts x at 114.
        int x = (client.method_22683().method_4486() - width) / 2;

        HudStyle.plaque(context, x, top, width, height);
        // A one-pixel gold strip along the top edge, drawn after the plaque so it covers the frame
        // there.
        context.method_25294(x, top, x + width, top + 1, HudStyle.GOLD);

        // Each line is centred by its own width inside the plaque and drawn with a shadow.
        context.method_51439(client.field_1772, name, x + (width - nameWidth) / 2, top + 3, HudStyle.TITLE, true);
        if (line != null) {
            context.method_51439(client.field_1772, line, x + (width - lineWidth) / 2, top + 13, 0xFFCCCCCC, true);
        }
    }
}
