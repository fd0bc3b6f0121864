// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/GameMenuScreen */
public class class_433 extends class_437 {
    private final boolean showMenu;
    public class_433(boolean showMenu) { this.showMenu = showMenu; }
    public boolean method_53558() { return showMenu; }
}
