// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/MinecraftClient */
public class class_310 extends class_4093<java.lang.Runnable> {
    public void execute(Runnable task) {}
    private final class_320 field_1726 = null;
    private final java.util.concurrent.CompletableFuture<com.mojang.authlib.yggdrasil.ProfileResult> field_45899 = null;
    public class_638 field_1687;
    public class_315 field_1690;
    public java.io.File field_1697;
    public class_329 field_1705;
    public class_702 field_1713;
    public class_746 field_1724;
    public class_312 field_1729;
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public class_761 field_1769;
    public class_327 field_1772;
    public class_757 field_1773;
    public class_309 field_1774;
    public class_3300 method_1478() { return null; }
    public java.nio.file.Path method_1479() { return null; }
    public class_918 method_1480() { return null; }
    public class_1144 method_1483() { return null; }
    private int method_16009() { return 0; }
    public boolean method_27022(class_1297 entity) { return false; }
    public boolean method_1493() { return false; }
    public void method_1507(class_437 screen) {}
    public class_3283 method_1520() { return null; }
    public java.util.concurrent.CompletableFuture method_1521() { return null; }
    public class_276 method_1522() { return null; }
    public class_1076 method_1526() { return null; }
    public class_1060 method_1531() { return null; }
    public class_1142 method_1538() { return null; }
    public class_776 method_1541() { return null; }
    public boolean method_1542() { return false; }
    public class_320 method_1548() { return field_1726; }
    public static class_310 method_1551() { return null; }
    public class_1092 method_1554() { return null; }
    public class_642 method_1558() { return null; }
    public class_1297 method_1560() { return null; }
    public class_898 method_1561() { return null; }
    public class_634 method_1562() { return null; }
    public boolean method_1569() { return false; }
    public class_1132 method_1576() { return null; }
    public class_1156 method_1577() { return null; }
    public void method_1592() {}
    public void method_18099() {}
    public class_4074 method_18505() { return null; }
    public class_4071 method_18506() { return null; }
    public class_1041 method_22683() { return null; }
    public class_5599 method_31974() { return null; }
    public void method_29610(class_32.class_5143 session, class_3283 dataPackManager, class_6904 saveLoader, boolean newWorld) {}
    public int method_47599() { return 0; }
    public class_340 method_53526() { return null; }
    public void method_56134(class_437 disconnectionScreen) {}
    public class_9779 method_60646() { return null; }
    public class_310() {}
}
