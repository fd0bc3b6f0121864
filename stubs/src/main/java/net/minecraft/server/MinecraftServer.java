// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft.server;

import net.minecraft.*;

/** server/MinecraftServer */
public abstract class MinecraftServer extends class_4093<class_3738> implements class_8599, class_2165, java.lang.AutoCloseable {
    public java.nio.file.Path method_27050(class_5218 worldSavePath) { return null; }
    public class_5219 method_27728() { return null; }
    public class_3218 method_30002() { return null; }
    public class_5455.class_6890 method_30611() { return null; }
    public boolean method_3724() { return false; }
    public class_2170 method_3734() { return null; }
    public java.lang.Iterable<class_3218> method_3738() { return null; }
    public class_2168 method_3739() { return null; }
    public class_3324 method_3760() { return null; }
    public class_1928 method_3767() { return null; }
    public class_1863 method_3772() { return null; }
    public void method_3776(class_1267 difficulty, boolean forceUpdate) {}
    public int method_3780() { return 0; }
    public boolean method_3783() { return false; }
    public class_3312 method_3793() { return null; }
    public boolean method_3816() { return false; }
    public boolean method_3828() { return false; }
    public void method_3834(java.lang.String motd) {}
    public class_2995 method_3845() { return null; }
    public class_3218 method_3847(class_5321<class_1937> key) { return null; }
    public java.lang.String[] method_3858() { return null; }
    public int method_3862() { return 0; }
    public int method_3756() { return 0; }
    public float method_54832() { return 0; }
    public long method_54834() { return 0; }
    public long[] method_54835() { return null; }
    public void close() {}
    protected MinecraftServer() {}
}
