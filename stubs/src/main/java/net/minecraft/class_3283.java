// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/ResourcePackManager */
public class class_3283 {
    public void method_14445() {}
    public java.util.Collection<java.lang.String> method_29206() { return null; }
    public java.util.Collection<java.lang.String> method_29210() { return null; }
    public boolean method_49427(java.lang.String profile) { return false; }
    public boolean method_49428(java.lang.String profile) { return false; }
    public class_3283() {}
}
