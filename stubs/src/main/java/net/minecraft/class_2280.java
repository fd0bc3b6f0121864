// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/DefaultPosArgument: three coordinates, each absolute or relative (~) to the source. */
public class class_2280 implements class_2267 {
    private final class_2278 field_10765, field_10764, field_10766;
    public class_2280(class_2278 x, class_2278 y, class_2278 z) { field_10765 = x; field_10764 = y; field_10766 = z; }
    public static class_2280 method_9750(com.mojang.brigadier.StringReader reader, boolean centerIntegers) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        int start = reader.getCursor();
        class_2278 x = class_2278.method_9743(reader, centerIntegers);
        if (!reader.canRead() || reader.peek() != ' ') { reader.setCursor(start); throw class_2277.field_10755.createWithContext(reader); }
        reader.skip();
        class_2278 y = class_2278.method_9743(reader, false);
        if (!reader.canRead() || reader.peek() != ' ') { reader.setCursor(start); throw class_2277.field_10755.createWithContext(reader); }
        reader.skip();
        return new class_2280(x, y, class_2278.method_9743(reader, centerIntegers));
    }
    public class_243 method_9708(class_2168 source) {
        class_243 at = source.method_9222();
        return new class_243(field_10765.method_9740(at.field_1352), field_10764.method_9740(at.field_1351), field_10766.method_9740(at.field_1350));
    }
}
