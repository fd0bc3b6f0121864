package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

/** A bordered slot with the item drawn in the middle, one click from acting on it. */
@Environment(EnvType.CLIENT)
public class ItemIconButton extends class_4264 {
	/**
	 * Square side in pixels; the slot fill is drawn inset by 1 and the item by 2, leaving room for
	 * the selection border.
	 */
	public static final int SIZE = 20;

	private final class_1799 stack;
	private final boolean selected;
	private final Runnable onPress;
	private final Runnable onRightPress;

	public ItemIconButton(int x, int y, class_1799 stack, boolean selected, Runnable onPress) {
		// No right-click action: right clicks then take the ordinary path in method_25402.
		this(x, y, stack, selected, onPress, null);
	}

	public ItemIconButton(int x, int y, class_1799 stack, boolean selected, Runnable onPress, Runnable onRightPress) {
		super(x, y, SIZE, SIZE, stack.method_7964()); // the message is the item's own name
		this.stack = stack;
		this.selected = selected;
		this.onPress = onPress;
		this.onRightPress = onRightPress;
		// The tooltip repeats the item name, since the icon shows no text.
		method_47400(class_7919.method_47407(stack.method_7964()));
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Right click acts on mouse down, when a right-click action is set; everything else goes the usual way.
		if (button == 1 && onRightPress != null && field_22763 && field_22764 && method_25405(mouseX, mouseY)) {
			// Plays the click sound itself, because returning true here skips the normal press
			// path that would play it.
			method_25354(class_310.method_1551().method_1483());
			onRightPress.run();
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public void method_25306() {
		onPress.run();
	}

	@Override
	protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Selected beats hovered, which beats idle.
		int base = selected ? 0xFFA9AEB7 : method_49606() ? 0xFF989DA6 : 0xFF7E838C;
		drawSlot(ctx, method_46426() + 1, method_46427() + 1, field_22758 - 2, base);
		// Selection is a border, not a tint — the item keeps its own colors.
		if (selected) ctx.method_49601(method_46426(), method_46427(), field_22758, field_22759, 0xFFFFD700);
		ctx.method_51427(stack, method_46426() + 2, method_46427() + 2);
		// Stack count and durability overlay.
		var text = class_310.method_1551().field_1772;
		ctx.method_51431(text, stack, method_46426() + 2, method_46427() + 2);
	}

	/** An inventory-style slot: a fill with a dark top-left and a light bottom-right edge. */
	public static void drawSlot(class_332 ctx, int x, int y, int size, int base) {
		// Fill first, then the edge strips on top; reversing the order would paint over the bevel.
		ctx.method_25294(x, y, x + size, y + size, base);
		ctx.method_25294(x, y, x + size - 1, y + 1, 0xFF30333A);
		ctx.method_25294(x, y, x + 1, y + size - 1, 0xFF30333A);
		// The light edges start 1 pixel in, so the dark top-left corner pixels stay dark.
		ctx.method_25294(x + 1, y + size - 1, x + size, y + size, 0xFFC4C9D1);
		ctx.method_25294(x + size - 1, y + 1, x + size, y + size, 0xFFC4C9D1);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}
}
