// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/gui/screen/Screen
 *
 * Host: keeps its children and drawables; init(client, w, h) clears them and runs init() and
 * Fabric's AFTER_INIT; render draws the drawables; Escape closes it.
 */
public abstract class class_437 extends class_362 implements class_4068 {
    public class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    private final java.util.List<class_364> children = new java.util.ArrayList<>();
    private final java.util.List<class_4068> drawables = new java.util.ArrayList<>();
    public java.util.List<? extends class_364> method_25396() { return children; }
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : new java.util.ArrayList<>(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }
    /**
     * Only Escape is handled before the children; Minecraft also moves focus with Tab and the
     * arrow keys.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    public void method_25393() {}
    /** getTooltipFromItem: the stack's tooltip for the client's world and player, BASIC (the host has no advanced tooltips option). */
    public static java.util.List<class_2561> method_25408(class_310 client, class_1799 stack) { return stack.method_7950(class_1792.class_9635.method_59528(client.field_1687), client.field_1724, class_1836.field_41070); }
    public void method_25419() { field_22787.method_1507(null); }
    /**
     * handleTextClick: a run-command click event sends its command (after its "/") as the player's, as one without signed
     * arguments; the host takes no other action of a click event.
     */
    public boolean method_25430(class_2583 style) {
        class_2558 click = style == null ? null : style.method_10970();
        if (click == null || click.method_10845() != class_2558.class_2559.field_11750) return false;
        if (click.method_10844().startsWith("/")) field_22787.field_1724.field_3944.method_45731(click.method_10844().substring(1));
        return true;
    }
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }
    protected void method_25426() {}
    public void method_25432() {}
    public static boolean method_25442() { return class_3675.HELD.contains(340) || class_3675.HELD.contains(344); }
    public void method_29638(java.util.List<java.nio.file.Path> paths) {}
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }
    public void method_37066(class_364 child) {
        children.remove(child);
        if (child instanceof class_4068 drawable) drawables.remove(drawable);
        if (method_25399() == child) method_25395(null);
    }
    public void method_37067() {
        children.clear();
        drawables.clear();
        method_25395(null);
    }
    public void method_41843() {
        method_37067();
        method_25426();
    }
    public void method_48265(class_364 element) { method_25395(element); }
    /**
     * Applies no blur here; Minecraft blurs what is behind the screen.
     */
    protected void method_57734(float delta) {}
    /** Host (Fabric's Screens.getButtons): the widgets, a list that adds to and removes from the screen. */
    public java.util.List<class_339> buttons() {
        return new java.util.AbstractList<>() {
            private java.util.List<class_339> now() { return drawables.stream().filter(d -> d instanceof class_339).map(d -> (class_339) d).toList(); }
            public class_339 get(int i) { return now().get(i); }
            public int size() { return now().size(); }
            public void add(int i, class_339 widget) { method_37063(widget); }
            public class_339 remove(int i) { class_339 widget = get(i); method_37066(widget); return widget; }
        };
    }
    protected class_437() { this(class_2561.method_43473()); }
    public class_437(class_2561 title) { this.field_22785 = title; }
}
