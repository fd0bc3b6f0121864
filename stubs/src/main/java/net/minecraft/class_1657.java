// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/PlayerEntity */
public abstract class class_1657 extends class_1309 {
    public void method_6091(class_243 movementInput) {}
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); }
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); }
    protected void method_6105(class_1282 source, float amount) {}
    public void method_7255(int experience) {}
    public class_2561 method_5476() { return null; }
    public static class_243 field_47821 = null;
    public class_1723 field_7498;
    public class_1703 field_7512;
    public java.util.OptionalInt method_17355(class_3908 factory) { return null; }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}
    public boolean method_21823() { return false; }
    public class_1661 method_31548() { return null; }
    public class_1656 method_31549() { return null; }
    public double method_55754() { return 0; }
    public boolean method_56093(class_2338 pos, double additionalRange) { return false; }
    public boolean method_56094(class_1297 entity, double additionalRange) { return false; }
    public boolean method_7256(class_1657 player) { return false; }
    public boolean method_7270(class_1799 stack) { return false; }
    public class_1730 method_7274() { return null; }
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return null; }
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) { return null; }
    public void method_7331() {}
    public boolean method_7332(boolean ignoreHunger) { return false; }
    public com.mojang.authlib.GameProfile method_7334() { return null; }
    public boolean method_7337() { return false; }
    public class_1702 method_7344() { return null; }
    public void method_7346() {}
    public void method_7353(class_2561 message, boolean overlay) {}
    public void method_7355() {}
    public class_1796 method_7357() { return null; }
    protected class_1657() {}
}
