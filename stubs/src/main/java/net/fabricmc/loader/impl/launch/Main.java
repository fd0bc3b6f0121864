// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.impl.launch;

import java.lang.reflect.InvocationTargetException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * The start (run with the agent, see MixinAgent): calls the "main" entrypoints, on the client
 * side the "client" ones, then the host start class named by -Dfabric.host.main, if any.
 */
public final class Main {
    private static boolean initialized;

    private Main() {
    }

    public static void main(String[] args) throws Throwable {
        FabricLoaderImpl.INSTANCE.setLaunchArguments(args);
        initialize();
        String host = System.getProperty("fabric.host.main");
        if (host != null) {
            try {
                Class.forName(host).getMethod("main", String[].class).invoke(null, (Object) args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /** Calls the mods' entrypoints of this side, once per process (tests call it too). */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        if (loader.getEnvironmentType() == EnvType.CLIENT) {
            for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
        }
    }
}
