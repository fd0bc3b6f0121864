// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    <T> List<T> getEntrypoints(String key, Class<T> type);

    Collection<ModContainer> getAllMods();

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);

    EnvType getEnvironmentType();

    boolean isDevelopmentEnvironment();

    Path getGameDir();

    Path getConfigDir();

    String[] getLaunchArguments(boolean sanitize);
}
