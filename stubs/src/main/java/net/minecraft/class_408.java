// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ChatScreen. Host: the chat (its HUD's lines) drawn in it; a click on a message's part takes its click event. */
public class class_408 extends class_437 {
    protected class_342 field_2382;
    public class_408() {}
    public class_408(java.lang.String originalChatText) {}
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_22787.field_1705.method_1743().method_1805(context, 0, mouseX, mouseY, true);
        super.method_25394(context, mouseX, mouseY, delta);
    }
    /** mouseClicked: a left click on a message's part with a click event handles it (handleTextClick), else the widgets take it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25430(method_44052(mouseX, mouseY))) return true;
        return super.method_25402(mouseX, mouseY, button);
    }
    /** getTextStyleAt: the chat's. */
    private class_2583 method_44052(double x, double y) { return field_22787.field_1705.method_1743().method_1816(x, y); }
}
