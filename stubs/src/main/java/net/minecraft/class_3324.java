// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/PlayerManager */
public abstract class class_3324 {
    public class_3222 method_14566(java.lang.String name) { return null; }
    public int method_14568() { return 0; }
    public java.util.List<class_3222> method_14571() { return null; }
    public int method_14574() { return 0; }
    public void method_14581(class_2596<?> packet) {}
    public class_3222 method_14602(java.util.UUID uuid) { return null; }
    public void method_14608(int viewDistance) {}
    public void method_14617() {}
    public void method_38650(int simulationDistance) {}
    public int method_38651() { return 0; }
    public void method_43514(class_2561 message, boolean overlay) {}
    protected class_3324() {}
}
