// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/option/SimpleOption
 *
 * Host: an option's key and value; a slider option (the host's constructor with a range) makes a slider
 * whose text is "key: value" and whose move sets the value; one without makes no widget of its own.
 */
public final class class_7172<T> {
    private final String key;
    private T value;
    /** The slider's value at a point of it (0 to 1), the point of a value, and the value's text; null without a range. */
    private final java.util.function.DoubleFunction<T> toValue;
    private final java.util.function.ToDoubleFunction<T> toProgress;
    private final java.util.function.Function<T, class_2561> valueText;

    public class_7172() { this(null, null, null, null, null); }

    /** Host: a slider option (key, default value, the slider's mapping both ways, the value's text). */
    public class_7172(String key, T value, java.util.function.DoubleFunction<T> toValue, java.util.function.ToDoubleFunction<T> toProgress, java.util.function.Function<T, class_2561> valueText) {
        this.key = key;
        this.value = value;
        this.toValue = toValue;
        this.toProgress = toProgress;
        this.valueText = valueText;
    }

    /** createWidget: the slider at that place; moving it sets the option's value. */
    public class_339 method_18520(class_315 options, int x, int y, int width) {
        // Minecraft makes buttons for these; here it throws.
        if (toValue == null) throw new IllegalStateException("no widget for option " + key);
        return new class_357(x, y, width, 20, text(), toProgress.applyAsDouble(value)) {
            protected void method_25344() { value = toValue.apply(field_22753); }
            protected void method_25346() { method_25355(text()); }
        };
    }

    private class_2561 text() { return class_2561.method_43470(class_2561.method_43471(key).getString() + ": " + valueText.apply(value).getString()); }

    /**
     * Sets directly; Minecraft validates it and runs the change callback.
     */
    public void method_41748(T value) { this.value = value; }
    public T method_41753() { return value; }
}
