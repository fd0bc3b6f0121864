// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/SimpleOption */
public final class class_7172<T> {
    private T value;
    /** createWidget: a widget showing the option's value there. */
    public class_339 method_18520(class_315 options, int x, int y, int width) {
        return class_4185.method_46430(class_2561.method_43470(String.valueOf(value)), button -> {}).method_46434(x, y, width, 20).method_46431();
    }
    public void method_41748(T value) { this.value = value; }
    public T method_41753() { return value; }
}
