// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.impl.launch;

import java.lang.reflect.InvocationTargetException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * The start (run with the agent, see MixinAgent): calls the "main" entrypoints, then the host start
 * class named by -Dfabric.host.main, if any. The "client" ones are called by the client when it is made
 * (initializeClient, as Fabric's hook in MinecraftClient's constructor), so after its session is set.
 */
public final class Main {
    private static boolean initialized, clientInitialized;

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

    /** Calls the mods' "main" entrypoints, once per process (tests call it too). */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        for (ModInitializer mod : FabricLoaderImpl.INSTANCE.getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
    }

    /** On the client side, the "client" entrypoints (after the "main" ones), once per process: called by the client being made. */
    public static synchronized void initializeClient() {
        initialize();
        if (clientInitialized || FabricLoaderImpl.INSTANCE.getEnvironmentType() != EnvType.CLIENT) {
            return;
        }
        clientInitialized = true;
        for (ClientModInitializer mod : FabricLoaderImpl.INSTANCE.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }
}
