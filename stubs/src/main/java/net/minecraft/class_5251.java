// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextColor */
public class class_5251 {
    private final int rgb;
    private class_5251(int rgb) { this.rgb = rgb; }
    public int method_27716() { return rgb; }
    public static class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF); }
    /** Names of the 16 colour formattings, in their order. */
    private static final java.util.List<String> NAMES = java.util.List.of("black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");
    /** getName: a colour formatting's name (the stand-in keeps no name: a formatting's colour is known by its value), else #RRGGBB. */
    public java.lang.String method_27721() {
        for (int i = 0; i < NAMES.size(); i++) if (class_2583.COLORS[i] == rgb) return NAMES.get(i);
        return String.format("#%06X", rgb);
    }
    /** parse: a colour formatting's name or #RRGGBB. */
    public static com.mojang.serialization.DataResult<class_5251> method_27719(java.lang.String name) {
        int i = NAMES.indexOf(name);
        if (i >= 0) return com.mojang.serialization.DataResult.success(method_27717(class_2583.COLORS[i]));
        try {
            // A value above FFFFFF is cut to its low 24 bits here, where Minecraft rejects it as
            // out of range.
            if (name.startsWith("#")) return com.mojang.serialization.DataResult.success(method_27717(Integer.parseInt(name.substring(1), 16)));
        } catch (NumberFormatException e) { }
        return com.mojang.serialization.DataResult.error(() -> "Invalid color: " + name);
    }
}
