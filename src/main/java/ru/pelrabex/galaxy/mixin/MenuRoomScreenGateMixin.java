/*
 * While MenuRoom is showing and not opening, setScreen requests are filtered so that StartScreen
 * stays the base screen. With nothing or StartScreen open, any other request is cancelled, closing
 * included. With another screen open, switching to a further screen is allowed, and closing it
 * leads to a fresh StartScreen.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.screen.StartScreen;

/**
 * Пока комната меню жива, пускаем только её экран.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MenuRoomScreenGateMixin {

    @Shadow public class_437 field_1755;

    @Inject(method = "setScreen(Lnet/minecraft/client/gui/screen/Screen;)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$menuRoomGate(class_437 screen, CallbackInfo ci) {
        // Outside that state every request runs as vanilla.
        if (!MenuRoom.showing() || MenuRoom.opening()) return;
        if (screen instanceof StartScreen) return;
        // без экрана или на нашем экране чужие экраны не пускаем
        if (field_1755 == null || field_1755 instanceof StartScreen) { ci.cancel(); return; }
        // закрытие чужого экрана возвращает на наш
        if (screen == null) {
            // Example: some other screen opened over StartScreen and then closed with null lands
            // on a new StartScreen instead of no screen.
            ci.cancel();
            ((class_310) (Object) this).method_1507(new StartScreen());
        }
    }
}
