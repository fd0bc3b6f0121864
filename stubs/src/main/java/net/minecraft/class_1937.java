// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/World */
public abstract class class_1937 implements class_1936, java.lang.AutoCloseable {
    protected java.util.List<class_5562> field_27082 = new java.util.ArrayList<>();
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    public static class_5321<class_1937> field_25179 = null;
    public static class_5321<class_1937> field_25180 = null;
    public class_5819 field_9229;
    public boolean method_23886() { return false; }
    public boolean method_24794(class_2338 pos) { return false; }
    public class_5321<class_1937> method_27983() { return null; }
    public class_2338 method_43126() { return null; }
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_48760(class_1297 entity, class_1282 damageSource) {}
    public class_8109 method_48963() { return null; }
    public class_8921 method_54719() { return null; }
    public class_1927 method_55117(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType) { return null; }
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
    public boolean method_8419() { return false; }
    public class_1863 method_8433() { return null; }
    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_1937.class_7867 explosionSourceType) { return null; }
    public class_1928 method_8450() { return null; }
    public void method_8452(class_2338 pos, class_2248 sourceBlock) {}
    public void method_8455(class_2338 pos, class_2248 block) {}
    public class_1297 method_8469(int id) { return null; }
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {}
    public class_2818 method_8497(int arg0, int arg1) { return null; }
    public boolean method_8501(class_2338 pos, class_2680 state) { return false; }
    public boolean method_8505(class_1657 player, class_2338 pos) { return false; }
    public long method_8510() { return 0; }
    public void method_8517(int entityId, class_2338 pos, int progress) {}
    public boolean method_8520(class_2338 pos) { return false; }
    public void method_8525() {}
    public boolean method_8530() { return false; }
    public long method_8532() { return 0; }
    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType) { return null; }
    protected class_1937() {}

    /** world/World$ExplosionSourceType */
    public static enum class_7867 implements class_3542 {
        field_40888, field_40889, field_40890, field_40891, field_51779;
    }
}
