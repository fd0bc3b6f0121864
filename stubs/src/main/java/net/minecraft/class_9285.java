// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;

/** component/type/AttributeModifiersComponent */
public record class_9285(List<class_9285.class_9287> comp_2393, boolean comp_2394) {
    public static class_9285 field_49326 = new class_9285(List.of(), true);

    /** component/type/AttributeModifiersComponent$Entry */
    public static record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {
    }
}
