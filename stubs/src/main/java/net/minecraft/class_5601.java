// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModelLayer */
public class class_5601 {
    private final class_2960 id;
    private final java.lang.String name;

    public class_5601() { this(class_2960.method_60656("missing"), "main"); }
    public class_5601(class_2960 id, java.lang.String name) {
        this.id = id;
        this.name = name;
    }
    public java.lang.String toString() { return id + "#" + name; }
}
