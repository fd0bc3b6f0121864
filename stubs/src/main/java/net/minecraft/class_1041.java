// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/Window */
public class class_1041 implements java.lang.AutoCloseable {
    public void close() {}
    public class_313 method_20831() { return null; }
    public int method_4477() { return 0; }
    public int method_4480() { return 0; }
    public int method_4486() { return 0; }
    public long method_4490() { return 0; }
    public double method_4495() { return 0; }
    public boolean method_4498() { return false; }
    public int method_4499() { return 0; }
    public void method_4500() {}
    public int method_4502() { return 0; }
    public int method_4507() { return 0; }
    public class_1041() {}
}
