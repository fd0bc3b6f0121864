// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/BundleContentsComponent */
public class class_9276 implements class_5632 {
    public boolean method_57429() { return false; }
    public class_9276() {}
}
