// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/world/ClientWorld: host, an empty client-side world with the connection's registries. */
public class class_638 extends class_1937 {
    private final class_634 handler;
    private final class_5271 properties = new class_5271();
    public void close() {}
    public boolean method_8608() { return true; }
    public class_5455 method_30349() { return handler.method_29091(); }
    public java.lang.Iterable<class_1297> method_18112() { return entities; }
    public java.util.List<class_742> method_18456() { return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList(); }
    public float method_23787(float tickDelta) { return 0; }
    public class_638.class_5271 method_28104() { return properties; }
    private final class_631 chunks = new class_631();
    public class_631 method_2935() { return chunks; }
    private final class_4543 biomeAccess = new class_4543();
    private final class_1863 recipes = new class_1863(null);
    public class_1863 method_8433() { return recipes; }
    public class_4543 method_22385() { return biomeAccess; }
    private void method_29090() {}
    /** Host: the served world of the same key (set by the client start); what chunk data and block entity updates bring. */
    public static java.util.function.Function<class_5321<class_1937>, class_1937> served;
    /** A block entity as the server sends it: a client copy read from the server's chunk data on each look-up. */
    public class_2586 method_8321(class_2338 pos) {
        class_2586 there = served == null || served.apply(key) == null ? null : served.apply(key).method_8321(pos);
        class_2487 data = there == null ? null : there.method_16887(method_30349());
        if (data == null || !(there.method_11010().method_26204() instanceof class_2343 block)) return super.method_8321(pos);
        class_2586 mine = blockEntities.get(pos);
        if (mine == null || mine.method_11017() != there.method_11017()) {
            if ((mine = block.method_10123(there.method_11016(), there.method_11010())) == null) return null;
            mine.field_11863 = this;
            blockEntities.put(there.method_11016(), mine);
        }
        mine.method_58690(data, method_30349());
        return mine;
    }
    public class_638(class_634 handler, class_5321<class_1937> key) {
        this.handler = handler;
        this.key = key;
    }

    /** client/world/ClientWorld$Properties */
    public static class class_5271 implements class_5269 {
        public long method_217() { return 0; }
        public class_5271() {}
    }
}
