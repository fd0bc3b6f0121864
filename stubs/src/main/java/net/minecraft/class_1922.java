// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/BlockView */
public interface class_1922 extends class_5539 {
    default class_3965 method_17742(class_3959 context) { return null; }
    default class_3610 method_8316(class_2338 pos) { return null; }
    default class_2680 method_8320(class_2338 pos) { return null; }
    default class_2586 method_8321(class_2338 pos) { return null; }
}
