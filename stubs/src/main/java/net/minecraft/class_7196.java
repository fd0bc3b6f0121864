// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/integrated/IntegratedServerLoader */
public class class_7196 {
    public void method_41895(java.lang.String levelName, class_1940 levelInfo, class_5285 dynamicRegistryManager, java.util.function.Function<class_5455, class_7723> dimensionsRegistrySupplier, class_437 screen) {}
    /**
     * Returns null, whereas Minecraft loads and returns the save's server resources.
     */
    public class_6904 method_54610(com.mojang.serialization.Dynamic<?> levelProperties, boolean safeMode, class_3283 dataPackManager) { return null; }
    public void method_57784(java.lang.String name, java.lang.Runnable onCancel) {}
    public class_7196() {}
    public class_7196(class_310 client, class_32 storage) {}
}
