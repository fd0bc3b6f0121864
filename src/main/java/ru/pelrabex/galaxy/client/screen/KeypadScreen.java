/*
 * Collects a code of at most MAX_LENGTH digits into one shared StringBuilder, which the on-screen
 * digit buttons and the key handler both append to, and which the "<" button and Backspace trim.
 * The setup override centers a fixed 128x150 panel and lays out the buttons relative to it; the
 * render override reuses panelX/panelY, so those must be set before the first frame. Submitting
 * from the OK button, Enter or keypad Enter sends the block position and code in a
 * KeypadCodePayload, then closes the screen.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.net.KeypadCodePayload;

/**
 * The keypad of a lock or safe: type a code of up to eight digits, by buttons or keyboard, and send it to the
 * block at {@code pos}.
 */
@Environment(EnvType.CLIENT)
public class KeypadScreen extends class_437 {
	/**
	 * Both input paths check this cap and silently drop any digit typed past it.
	 */
	private static final int MAX_LENGTH = 8;
	private static final int PANEL_COLOR = 0xF0121418;
	private static final int BORDER_COLOR = 0xFFB8862B;

	private final class_2338 pos;
	private final boolean safe;
	private final boolean hasPassword;
	private final StringBuilder code = new StringBuilder();

	private int panelX;
	private int panelY;

	public KeypadScreen(class_2338 pos, boolean safe, boolean hasPassword) {
		super(class_2561.method_43471(safe ? "galaxy.keypad.safe" : "galaxy.keypad.lock"));
		this.pos = pos;
		this.safe = safe;
		this.hasPassword = hasPassword;
	}

	@Override
	protected void method_25426() {
		int width = 128;
		int height = 150;
		// Centers the panel: on a 320-wide screen, panelX = (320 - 128) / 2 = 96.
		panelX = (field_22789 - width) / 2;
		panelY = (field_22790 - height) / 2;

		for (int digit = 1; digit <= 9; digit++) {
			// A 3x3 grid, 36 px per column and 24 px per row: digit 5 gives column 1, row 1, so it
			// sits at panelX + 48, panelY + 66.
			int column = (digit - 1) % 3;
			int row = (digit - 1) / 3;
			addDigit(digit, panelX + 12 + column * 36, panelY + 42 + row * 24);
		}
		// Zero takes the middle column one row below the grid (panelY + 90 + 24), between the "<"
		// and OK buttons.
		addDigit(0, panelX + 48, panelY + 114);
		method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
			if (!code.isEmpty()) code.deleteCharAt(code.length() - 1);
		}).method_46434(panelX + 12, panelY + 114, 32, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.keypad.ok"), b -> submit())
			.method_46434(panelX + 84, panelY + 114, 32, 20).method_46431());
	}

	private void addDigit(int digit, int x, int y) {
		method_37063(class_4185.method_46430(class_2561.method_43470(Integer.toString(digit)), b -> {
			// Adding the digit to '0' gives its character, e.g. 7 becomes '7'.
			if (code.length() < MAX_LENGTH) code.append((char) ('0' + digit));
		}).method_46434(x, y, 32, 20).method_46431());
	}

	private void submit() {
		// Nothing typed: just close, without sending.
		if (!code.isEmpty()) ClientPlayNetworking.send(new KeypadCodePayload(pos, code.toString()));
		method_25419();
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		method_25420(ctx, mouseX, mouseY, delta);
		ctx.method_25294(panelX, panelY, panelX + 128, panelY + 150, PANEL_COLOR);
		ctx.method_49601(panelX, panelY, 128, 150, BORDER_COLOR);
		ctx.method_51439(field_22793, field_22785, panelX + 10, panelY + 8, 0xFFFFD700, false);

		// Orange when the block already has a password, green when the code will set a new one;
		// both the underline and the dots use it.
		int colour = hasPassword ? 0xFFFFA000 : 0xFF55DD55;
		ctx.method_25294(panelX + 10, panelY + 34, panelX + 118, panelY + 35, colour);
		// Typed digits show as dots.
		String dots = "\u2022".repeat(code.length());
		ctx.method_51439(field_22793, class_2561.method_43470(dots), panelX + 12, panelY + 22, colour, false);
		if (code.isEmpty()) {
			// The grey hint asks to enter or to set a code, matching hasPassword.
			var ghost = class_2561.method_43471(hasPassword ? "galaxy.keypad.enter" : "galaxy.keypad.set").method_27661().method_27692(class_124.field_1063);
			ctx.method_51439(field_22793, ghost, panelX + 12, panelY + 22, 0xFF666666, false);
		}
		super.method_25394(ctx, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9 && code.length() < MAX_LENGTH) {
			// GLFW codes for the top-row digits equal the ASCII codes of '0' to '9', so a plain
			// cast gives the character.
			code.append((char) keyCode);
			return true;
		}
		if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9 && code.length() < MAX_LENGTH) {
			// Keypad codes are not ASCII, so the offset from KP_0 is added to '0' instead.
			code.append((char) ('0' + keyCode - GLFW.GLFW_KEY_KP_0));
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !code.isEmpty()) {
			code.deleteCharAt(code.length() - 1);
			return true;
		}
		// Enter works even with an empty code, which then only closes the screen.
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			submit();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}
}
