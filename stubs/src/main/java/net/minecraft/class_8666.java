// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ButtonTextures */
public record class_8666(class_2960 comp_1604, class_2960 comp_1605, class_2960 comp_1606, class_2960 comp_1607) {
}
