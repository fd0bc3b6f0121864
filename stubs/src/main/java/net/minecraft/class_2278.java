// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/CoordinateArgument */
public class class_2278 {
    public static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType field_10759 = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(class_2561.method_43471("argument.pos.missing.double"));
    private final boolean field_10760;
    private final double field_10758;
    public class_2278(boolean relative, double value) { field_10760 = relative; field_10758 = value; }
    public static class_2278 method_9743(com.mojang.brigadier.StringReader reader, boolean centerIntegers) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        if (!reader.canRead()) throw field_10759.createWithContext(reader);
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        int start = reader.getCursor();
        // With nothing before a space, an absolute coordinate reads here as 0 (0.5 when centered),
        // where Minecraft fails with an expected-double error.
        double value = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        String read = reader.getString().substring(start, reader.getCursor());
        if (relative && read.isEmpty()) return new class_2278(true, 0.0);
        if (!read.contains(".") && !relative && centerIntegers) value += 0.5;
        return new class_2278(relative, value);
    }
    public double method_9740(double offset) { return field_10760 ? field_10758 + offset : field_10758; }
    public boolean method_9741() { return field_10760; }
}
