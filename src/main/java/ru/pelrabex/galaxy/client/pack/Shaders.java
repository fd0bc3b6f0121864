package ru.pelrabex.galaxy.client.pack;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Обёртка над Iris API — по рефлексии, чтобы клиент без Iris работал.
 */
@Environment(EnvType.CLIENT)
public final class Shaders {

    private static final String IRIS = "net.irisshaders.iris.Iris";

    private Shaders() {}

    public static boolean present() {
        return FabricLoader.getInstance().isModLoaded("iris");
    }

    /** Куда класть паки; без Iris — рядом с игрой. */
    public static Path directory() {
        try {
            var iris = Class.forName(IRIS);
            var dir = iris.getMethod("getShaderpacksDirectory").invoke(null);
            // Anything other than a Path, or any reflective failure, falls back to "shaderpacks"
            // in the game directory.
            if (dir instanceof Path path) return path;
        } catch (Throwable ignored) {
            // Нет Iris или его API — берём папку по умолчанию.
        }
        return FabricLoader.getInstance().getGameDir().resolve("shaderpacks");
    }

    /** Пак, выбранный в Iris, если шейдеры включены. */
    public static Optional<String> active() {
        if (!present()) return Optional.empty();
        try {
            var config = config();
            // A disabled state yields empty even when a pack name is stored; chosen() returns that
            // name regardless.
            if (!(boolean) config.getClass().getMethod("areShadersEnabled").invoke(config)) {
                return Optional.empty();
            }
            var name = config.getClass().getMethod("getShaderPackName").invoke(config);
            if (name instanceof Optional<?> optional && optional.isPresent()) {
                return Optional.of(String.valueOf(optional.get()));
            }
        } catch (Throwable broken) {
            GalaxyMod.LOGGER.warn("Iris не сказал, какой шейдер включён: {}", broken.toString());
        }
        return Optional.empty();
    }

    /** Что в конфиге Iris сейчас выбрано, даже если шейдеры выключены. */
    public static Optional<String> chosen() {
        if (!present()) return Optional.empty();
        try {
            var config = config();
            var name = config.getClass().getMethod("getShaderPackName").invoke(config);
            if (name instanceof Optional<?> optional && optional.isPresent()) {
                return Optional.of(String.valueOf(optional.get()));
            }
        } catch (Throwable broken) {
            GalaxyMod.LOGGER.warn("Iris не сказал, какой шейдер выбран: {}", broken.toString());
        }
        return Optional.empty();
    }

    /** Включить набор из папки шейдеров или выключить шейдеры ({@code null}). */
    public static boolean apply(String file) {
        if (!present()) return false;
        try {
            var config = config();
            var type = config.getClass();
            if (file != null) {
                // The name is set and the lock applied before enabling, so the reload below reads
                // the enforced settings.
                type.getMethod("setShaderPackName", String.class).invoke(config, file);
                // Зашитые настройки пишутся до пересборки шейдеров.
                ShaderOptions.enforce(file);
            }
            // Passing null disables shaders but keeps the previously selected pack name in the
            // config.
            type.getMethod("setShadersEnabled", boolean.class).invoke(config, file != null);
            type.getMethod("save").invoke(config);

            // A failure in save or reload also returns false, even though the config may already
            // be changed.
            reload();
            return true;
        } catch (Throwable broken) {
            GalaxyMod.LOGGER.warn("Iris не переключил шейдер: {}", broken.toString());
            return false;
        }
    }

    /** Пересобрать шейдеры сейчас, чтобы Iris подхватил новый выбор и настройки. */
    public static void reload() throws ReflectiveOperationException {
        // Throws if Iris is absent; callers check present() or catch the failure.
        var reload = Class.forName(IRIS).getMethod("reload");
        reload.invoke(null);
    }

    private static Object config() throws ReflectiveOperationException {
        return Class.forName(IRIS).getMethod("getIrisConfig").invoke(null);
    }
}
