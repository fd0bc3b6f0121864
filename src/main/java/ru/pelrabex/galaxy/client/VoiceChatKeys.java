package ru.pelrabex.galaxy.client;

import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Открывает настройки Plasmo Voice. Вызов идёт через рефлексию и только при
 * загруженном моде; сбой на другой версии Plasmo лишь пишется в лог.
 */
@Environment(EnvType.CLIENT)
public final class VoiceChatKeys {
    private static final String MOD_ID = "plasmovoice";

    private VoiceChatKeys() {}

    public static boolean available() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /** @return открыто ли - false значит мода нет или вызов не вышел */
    public static boolean open(net.minecraft.class_310 client) {
        if (!available()) return false;
        try {
            // Both lookups fail with a reflective or runtime exception when Plasmo Voice changes
            // its class names, and that lands in the catch below.
            Object voice = Class.forName("su.plo.voice.client.ModVoiceClient").getField("INSTANCE").get(null);
            Class<?> screens = Class.forName("su.plo.voice.client.gui.settings.VoiceScreens");
            Object instance = screens.getField("INSTANCE").get(null);
            // Ищем openSettings с одним параметром, принимающим экземпляр клиента.
            for (Method method : screens.getMethods()) {
                // The method is matched by name and by whether its one parameter accepts the voice
                // object, so a changed signature falls through to the warning.
                if (method.getName().equals("openSettings")
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(voice)) {
                    method.invoke(instance, voice);
                    return true;
                }
            }
            GalaxyMod.LOGGER.warn("Plasmo Voice: openSettings не найден - другая версия мода?");
        } catch (ReflectiveOperationException | RuntimeException broken) {
            GalaxyMod.LOGGER.warn("Plasmo Voice: меню не открылось: {}", broken.toString());
        }
        return false;
    }
}
