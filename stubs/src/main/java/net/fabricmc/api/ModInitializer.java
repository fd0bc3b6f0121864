// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
