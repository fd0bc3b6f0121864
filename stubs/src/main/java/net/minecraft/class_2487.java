// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtCompound */
public class class_2487 implements class_2520 {
    public long method_10537(java.lang.String key) { return 0; }
    public void method_10539(java.lang.String key, int... value) {}
    public java.util.Set<java.lang.String> method_10541() { return null; }
    public void method_10544(java.lang.String key, long value) {}
    public boolean method_10545(java.lang.String key) { return false; }
    public byte[] method_10547(java.lang.String key) { return null; }
    public void method_10548(java.lang.String key, float value) {}
    public void method_10549(java.lang.String key, double value) {}
    public int method_10550(java.lang.String key) { return 0; }
    public void method_10551(java.lang.String key) {}
    public class_2487 method_10553() { return null; }
    public class_2499 method_10554(java.lang.String key, int type) { return null; }
    public void method_10556(java.lang.String key, boolean value) {}
    public java.lang.String method_10558(java.lang.String key) { return null; }
    public int[] method_10561(java.lang.String key) { return null; }
    public class_2487 method_10562(java.lang.String key) { return null; }
    public void method_10564(java.lang.String key, long... value) {}
    public long[] method_10565(java.lang.String key) { return null; }
    public class_2520 method_10566(java.lang.String key, class_2520 element) { return null; }
    public void method_10567(java.lang.String key, byte value) {}
    public void method_10569(java.lang.String key, int value) {}
    public void method_10570(java.lang.String key, byte... value) {}
    public boolean method_10573(java.lang.String key, int type) { return false; }
    public double method_10574(java.lang.String key) { return 0; }
    public boolean method_10577(java.lang.String key) { return false; }
    public class_2520 method_10580(java.lang.String key) { return null; }
    public void method_10582(java.lang.String key, java.lang.String value) {}
    public float method_10583(java.lang.String key) { return 0; }
    public java.util.UUID method_25926(java.lang.String key) { return null; }
    public void method_25927(java.lang.String key, java.util.UUID value) {}
    public boolean method_25928(java.lang.String key) { return false; }
    public boolean method_33133() { return false; }
    public byte method_10571(java.lang.String key) { return 0; }
    public class_2487() {}
    public class_2487(java.util.Map<java.lang.String, class_2520> entries) {}
}
