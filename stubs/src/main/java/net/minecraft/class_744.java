// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/input/Input */
public class class_744 {
    public boolean field_3903;
    public boolean field_3904;
    public float field_3905;
    public class_744() {}
}
