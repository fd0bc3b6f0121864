/*
 * On the client, rewrites the argument of the screen-setting method so that three vanilla screens
 * are replaced by mod screens before the rest of that method sees them; every other screen, null
 * included, passes through.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.client.screen.PauseScreen;
import ru.pelrabex.galaxy.client.screen.SettingsScreen;
import ru.pelrabex.galaxy.client.screen.StartScreen;

/**
 * Заменяет штатные экраны на свои: титульный, пауза, настройки.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class VanillaScreenSwapMixin {

    @ModifyVariable(
            method = "setScreen(Lnet/minecraft/client/gui/screen/Screen;)V",
            at = @At("HEAD"),
            argsOnly = true)
    private class_437 galaxy$ourScreens(class_437 screen) {
        if (screen instanceof class_442) return new StartScreen();
        // Only the pause menu that shows its buttons is replaced; the variant without a menu stays
        // vanilla.
        if (screen instanceof class_433 menu && menu.method_53558())
            return new PauseScreen();
        // The screen open when the call is made, not yet replaced, becomes the settings screen's
        // parent.
        if (screen instanceof class_429)
            return new SettingsScreen(class_310.method_1551().field_1755);
        return screen;
    }
}
