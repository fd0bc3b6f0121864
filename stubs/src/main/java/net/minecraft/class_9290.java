// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;

/** component/type/LoreComponent */
public record class_9290(List<class_2561> comp_2400, List<class_2561> comp_2401) implements class_9299 {
    public static class_9290 field_49340 = new class_9290(List.of());
    /** CODEC: the lines, each as a text (TextCodecs' codec). */
    public static final com.mojang.serialization.Codec<class_9290> field_49341 = class_8824.field_46597.listOf().xmap(class_9290::new, class_9290::comp_2400);
    public class_9290 method_57499(class_2561 line) { List<class_2561> lines = new java.util.ArrayList<>(comp_2400); lines.add(line); return new class_9290(List.copyOf(lines)); }

    public class_9290(List<class_2561> lines) {
        // Styled lines equal the raw ones here, while Minecraft styles them.
        this(lines, lines);
    }
}
