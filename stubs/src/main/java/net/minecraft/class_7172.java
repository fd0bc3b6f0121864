// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/SimpleOption */
public final class class_7172<T> {
    private T value;
    public class_339 method_18520(class_315 options, int x, int y, int width) { return null; }
    public void method_41748(T value) { this.value = value; }
    public T method_41753() { return value; }
}
