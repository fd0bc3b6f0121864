package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.WardrobeScreenHandler;

/**
 * The wardrobe: a chest screen whose row count comes from the handler.
 * <p>
 * Seven or eight rows draw the taller wardrobe textures instead of the vanilla
 * double chest, and badges to the right of the panel show the shelf fitted
 * and whether the wardrobe is packed with vacuum bags.
 */
@Environment(EnvType.CLIENT)
public class WardrobeScreen extends class_465<WardrobeScreenHandler> {

    /** Vanilla double chest texture. */
    private static final class_2960 VANILLA_54 = class_2960.method_60656("textures/gui/container/generic_54.png");
    private static final class_2960 ROWS_7 = class_2960.method_60655("galaxy-mod", "textures/gui/wardrobe_63.png");
    private static final class_2960 ROWS_8 = class_2960.method_60655("galaxy-mod", "textures/gui/wardrobe_72.png");

    private static final int BADGE_BACK = 0xF0101010;
    private static final int BADGE_BORDER = 0xFFB8862B;
    private static final int BADGE_SLOT = 0xFF2B2B2B;
    private static final int BADGE_SLOT_EDGE = 0xFF555555;

    /** Inset of the badge's slot from the badge edge. */
    private static final int PAD = 4;
    private static final int SLOT = 18;

    private final int rows;

    public WardrobeScreen(WardrobeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.rows = handler.rows();
        this.field_2792 = 176;
        // 17 px of header, 18 px per row, and 96 px for the player inventory; e.g. 6 rows gives
        // 221.
        this.field_2779 = 17 + this.rows * SLOT + 96;
        // The inventory label sits 94 px above the bottom of the panel.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Wardrobes taller than six rows use their own 512-high textures.
        class_2960 texture = this.rows >= 8 ? ROWS_8 : (this.rows == 7 ? ROWS_7 : VANILLA_54);
        // Textures for tall wardrobes are 512 px high, so the sheet height passed here has to
        // match the texture or the UV mapping stretches.
        int height = this.rows > 6 ? 512 : 256;
        context.method_25290(texture, this.field_2776, this.field_2800,
                0.0F, 0.0F, this.field_2792, this.field_2779, 256, height);

        // Badges stack downwards beside the top of the panel.
        int badgeY = this.field_2800 + 8;
        if (this.rows > 6) {
            // Eight or more rows show the niobium shelf and seven shows the copper shelf; the
            // tooltip gives the rows added beyond six.
            class_1799 stack = new class_1799(this.rows >= 8 ? GalaxyItems.NIOBIUM_SHELF : GalaxyItems.COPPER_SHELF);
            drawBadge(context, mouseX, mouseY, badgeY, stack, List.of(
                    stack.method_7964(),
                    class_2561.method_43469("galaxy.wardrobe.shelf_rows", new Object[]{this.rows - 6})
                            .method_27692(class_124.field_1080),
                    class_2561.method_43471("galaxy.wardrobe.shelf_hint").method_27692(class_124.field_1063)));
            // Moves the next badge down by 30 px, which is the 26 px badge plus a 4 px gap.
            badgeY += 30;
        }
        if (this.field_2797.packed()) {
            class_1799 stack = new class_1799(GalaxyItems.VACUUM_BAGS);
            drawBadge(context, mouseX, mouseY, badgeY, stack, List.of(
                    stack.method_7964(),
                    class_2561.method_43471("galaxy.wardrobe.bags_rows").method_27692(class_124.field_1080),
                    class_2561.method_43471("galaxy.wardrobe.shelf_hint").method_27692(class_124.field_1063)));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is not drawn first here, unlike the other screens.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    /**
     * Draws a badge holding an item outside the panel on the right, with a
     * tooltip while the mouse is over its slot.
     */
    private void drawBadge(class_332 context, int mouseX, int mouseY, int y,
                           class_1799 shown, List<class_2561> tooltip) {
        int x = this.field_2776 + this.field_2792 + 4;
        int size = PAD * 2 + SLOT;

        context.method_25294(x, y, x + size, y + size, BADGE_BACK);
        context.method_49601(x, y, size, size, BADGE_BORDER);

        int slotX = x + PAD;
        int slotY = y + PAD;
        context.method_25294(slotX, slotY, slotX + SLOT, slotY + SLOT, BADGE_SLOT);
        context.method_49601(slotX, slotY, SLOT, SLOT, BADGE_SLOT_EDGE);
        // The item is offset by 1 px so the 16 px icon sits inside the 18 px slot frame.
        context.method_51427(shown, slotX + 1, slotY + 1);

        // The hover test includes the left and top edges and excludes the right and bottom,
        // matching the 18 px slot.
        if (mouseX >= slotX && mouseX < slotX + SLOT && mouseY >= slotY && mouseY < slotY + SLOT) {
            context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }
}
