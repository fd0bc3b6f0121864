// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/HandledScreen: host, draws the background (its renderBackground), widgets, slot items and foreground. */
public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    public int field_25267 = 8;
    public int field_25268 = 6;
    public int field_25269 = 8;
    public int field_25270;
    public int field_2776;
    public int field_2779 = 166;
    public class_1735 field_2787;
    public int field_2792 = 176;
    public T field_2797;
    public int field_2800;
    public class_2561 field_29347;
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0);
        field_2787 = null;
        if (field_2797.field_7761 != null) {
            for (class_1735 slot : field_2797.field_7761) {
                // Only the slot items are drawn and the hovered slot is tracked. Unlike
                // Minecraft's HandledScreen, this stub draws no slot highlight and no stack on the
                // cursor.
                context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
                // the slot under the cursor (isPointOverSlot: its 16 pixels and one around)
                int x = mouseX - field_2776, y = mouseY - field_2800;
                if (slot.method_7682() && x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17) field_2787 = slot;
            }
        }
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
        method_2380(context, mouseX, mouseY);
    }
    /** renderBackground (run by Screen.render): the screen's own background (drawBackground). */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Only drawBackground runs here. Minecraft's HandledScreen calls Screen.renderBackground
        // first, so this stub draws no dimmed or blurred backdrop behind the window.
        method_2389(context, delta, mouseX, mouseY);
    }
    public void method_25393() { method_37432(); }
    public void method_25419() {
        if (field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        super.method_25419();
    }
    /** drawMouseoverTooltip: with nothing on the cursor, the tooltip of the item in the slot under it. */
    protected void method_2380(class_332 context, int x, int y) {
        if (field_2797.method_34255().method_7960() && field_2787 != null && field_2787.method_7681()) {
            class_1799 stack = field_2787.method_7677();
            context.method_51437(field_22793, method_25408(field_22787, stack), stack.method_32347(), x, y);
        }
    }
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) { return mouseX < left || mouseY < top || mouseX >= left + field_2792 || mouseY >= top + field_2779; }
    public void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) { if (slot != null) slotId = slot.field_7874; field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724); }
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);
        if (field_29347 != null) context.method_51439(field_22793, field_29347, field_25269, field_25270, 0xFF404040, false);
    }
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {}
    protected void method_37432() {}
    public T method_17577() { return field_2797; }
    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = field_2779 - 94;
    }
}
