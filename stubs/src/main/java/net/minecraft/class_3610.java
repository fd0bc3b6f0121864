// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FluidState */
public class class_3610 extends class_2688<class_3611,class_3610> {
    public boolean method_15767(class_6862<class_3611> tag) { return false; }
    public boolean method_15769() { return false; }
    public boolean method_15771() { return false; }
    public class_3611 method_15772() { return null; }
    public boolean method_39360(class_3611 fluid) { return false; }
    public class_3610() {}
}
