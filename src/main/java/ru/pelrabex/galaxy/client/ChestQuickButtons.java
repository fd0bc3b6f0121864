/*
 * Adds three buttons to the top right of the background of class_476 screens, and of any class_465
 * whose method_17577() is a QuickStorage, on each screen init. Each button only sends a
 * ChestQuickPayload carrying its mode number: sort 2, deposit 0, take 1. What a mode does is
 * decided by whoever receives the payload.
 */
package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_476;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;
import ru.pelrabex.galaxy.net.ChestQuickPayload;
import ru.pelrabex.galaxy.screen.QuickStorage;

/**
 * Sort, deposit and take buttons on chest screens and quick-storage screens;
 * each sends its mode to the server in a {@link ChestQuickPayload}.
 */
@Environment(EnvType.CLIENT)
public final class ChestQuickButtons {

    private static final int WIDTH = 14;
    private static final int HEIGHT = 12;

    private ChestQuickButtons() {}

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // The pattern variable chest is bound only when the first test passes, which lets the
            // second test use it. Any other screen returns without adding buttons.
            if (!(screen instanceof class_465<?> chest)
                    || !(screen instanceof class_476 || chest.method_17577() instanceof QuickStorage)) {
                return;
            }
            HandledScreenAccessor box = (HandledScreenAccessor) chest;
            // Example: with x 100 and background width 176, right is 269. The buttons start at
            // 223, 239 and 255, are 14 wide each with 2-pixel gaps, and the last ends exactly at
            // right.
            int right = box.galaxy$getX() + box.galaxy$getBackgroundWidth() - 7;
            int top = box.galaxy$getY() + 4;
            Screens.getButtons(screen).add(button(right - WIDTH * 3 - 4, top, "galaxy.chest.sort", 2));
            Screens.getButtons(screen).add(button(right - WIDTH * 2 - 2, top, "galaxy.chest.deposit", 0));
            Screens.getButtons(screen).add(button(right - WIDTH, top, "galaxy.chest.take", 1));
        });
    }

    private static class_4185 button(int x, int y, String key, int mode) {
        // The tooltip uses the same key with ".tooltip" appended.
        return class_4185.method_46430(class_2561.method_43471(key),
                        b -> ClientPlayNetworking.send(new ChestQuickPayload(mode)))
                .method_46434(x, y, WIDTH, HEIGHT)
                .method_46436(class_7919.method_47407(class_2561.method_43471(key + ".tooltip")))
                .method_46431();
    }
}
