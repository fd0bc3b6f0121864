// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Identifier */
public class class_2960 implements java.lang.Comparable<class_2960> {
    public static class_9139<io.netty.buffer.ByteBuf, class_2960> field_48267 = class_9135.field_48554.method_56432(class_2960::method_60654, class_2960::toString);
    /**
     * An invalid string throws here, whereas Minecraft's codec answers an error result instead.
     */
    public static final com.mojang.serialization.Codec<class_2960> field_25139 = com.mojang.serialization.Codec.STRING.xmap(class_2960::method_60654, class_2960::toString);
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public static class_2960 method_12829(java.lang.String id) {
        try { return method_60654(id); } catch (IllegalArgumentException e) { return null; }
    }
    public java.lang.String method_12832() { return path; }
    public java.lang.String method_12836() { return namespace; }
    public static class_2960 method_60654(java.lang.String id) {
        // A leading colon gives an empty namespace here, while Minecraft keeps minecraft for it.
        int i = id.indexOf(':');
        return i < 0 ? method_60656(id) : method_60655(id.substring(0, i), id.substring(i + 1));
    }
    public static class_2960 method_60655(java.lang.String namespace, java.lang.String path) { return new class_2960(namespace, path); }
    public static class_2960 method_60656(java.lang.String path) { return new class_2960("minecraft", path); }
    public int compareTo(class_2960 other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2960 i && namespace.equals(i.namespace) && path.equals(i.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
