// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/GameRules */
public class class_1928 {
    public static class_1928.class_4313<class_1928.class_4310> field_19387 = bool("doFireTick", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19388 = bool("mobGriefing", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19389 = bool("keepInventory", false);
    public static class_1928.class_4313<class_1928.class_4310> field_19390 = bool("doMobSpawning", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19396 = bool("doDaylightCycle", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19398 = bool("showDeathMessages", true);
    public static class_1928.class_4313<class_1928.class_4312> field_19399 = num("randomTickSpeed", 3);
    public static class_1928.class_4313<class_1928.class_4312> field_19403 = num("spawnRadius", 10);
    public static class_1928.class_4313<class_1928.class_4310> field_19406 = bool("doWeatherCycle", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19409 = bool("announceAdvancements", true);
    public static class_1928.class_4313<class_1928.class_4310> field_19422 = bool("disableRaids", false);
    public static class_1928.class_4313<class_1928.class_4310> field_20637 = bool("doInsomnia", true);
    public static class_1928.class_4313<class_1928.class_4310> field_21831 = bool("drowningDamage", true);
    public static class_1928.class_4313<class_1928.class_4310> field_21832 = bool("fallDamage", true);
    public static class_1928.class_4313<class_1928.class_4312> field_28357 = num("playersSleepingPercentage", 100);
    public static class_1928.class_4313<class_1928.class_4310> field_40880 = bool("blockExplosionDropDecay", true);
    public static class_1928.class_4313<class_1928.class_4310> field_40881 = bool("mobExplosionDropDecay", true);
    public static class_1928.class_4313<class_1928.class_4310> field_40882 = bool("tntExplosionDropDecay", false);
    private final java.util.Map<class_4313<?>, class_4315<?>> rules = new java.util.HashMap<>();
    private static class_4313<class_4310> bool(String name, boolean value) { return new class_4313<>(name, () -> { class_4310 r = new class_4310(); r.value = value; return r; }); }
    private static class_4313<class_4312> num(String name, int value) { return new class_4313<>(name, () -> { class_4312 r = new class_4312(); r.value = value; return r; }); }
    @SuppressWarnings("unchecked")
    public <T extends class_1928.class_4315<T>> T method_20746(class_1928.class_4313<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean method_8355(class_1928.class_4313<class_1928.class_4310> rule) { return method_20746(rule).value; }
    public int method_8356(class_1928.class_4313<class_1928.class_4312> rule) { return method_20746(rule).value; }
    public class_1928() {}

    /** world/GameRules$BooleanRule */
    public static class class_4310 extends class_1928.class_4315<class_1928.class_4310> {
        boolean value;
        /**
         * The server argument is ignored in this stub, while Minecraft's setter also runs the
         * rule's change callback with that server; the int rule's setter does the same.
         */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; }
        public class_4310() {}
    }

    /** world/GameRules$IntRule */
    public static class class_4312 extends class_1928.class_4315<class_1928.class_4312> {
        int value;
        public void method_35236(int value, net.minecraft.server.MinecraftServer server) { this.value = value; }
        public class_4312() {}
    }

    /** world/GameRules$Key */
    public static final class class_4313<T extends class_1928.class_4315<T>> {
        private final String name;
        private final java.util.function.Supplier<T> factory;
        class_4313(String name, java.util.function.Supplier<T> factory) { this.name = name; this.factory = factory; }
        public String toString() { return name; }
    }

    /** world/GameRules$Rule */
    public static abstract class class_4315<T extends class_1928.class_4315<T>> {
        protected class_4315() {}
    }
}
