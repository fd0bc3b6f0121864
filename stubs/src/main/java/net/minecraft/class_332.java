// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/gui/DrawContext
 *
 * Host: nothing is drawn; the text, item names and tooltips are recorded with where they land
 * (after the matrices), text drawn by a widget in [brackets]; so are the textures drawn (ids) and
 * a tooltip's plate colours.
 */
public class class_332 {
    /** Host: one drawn text. */
    public record Drawn(int x, int y, String text) {}
    public final java.util.List<Drawn> drawn = new java.util.ArrayList<>();
    /** Host: how many widgets are drawing now. */
    public int widgets;
    /** Host: the textures drawn (drawTexture), in order. */
    public final java.util.List<class_2960> textures = new java.util.ArrayList<>();
    /** Host: the colours filled while a tooltip's plate is drawn (else null). */
    private java.util.List<Integer> fills;
    private final class_4587 matrices = new class_4587();

    /**
     * Records the text at the point the matrices move it to instead of drawing it, and null or
     * blank text leaves no record.
     */
    private void text(String text, int x, int y) {
        if (text == null || text.isBlank()) return;
        org.joml.Vector3f at = matrices.method_23760().method_23761().transformPosition(new org.joml.Vector3f(x, y, 0));
        drawn.add(new Drawn((int) at.x, (int) at.y, widgets > 0 ? "[" + text.strip() + "]" : text.strip()));
    }
    private static String name(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        // A stack of 3 named Stone is recorded as Stone x3, where Minecraft draws the item's model
        // instead.
        return stack.method_7964().getString() + (stack.method_7947() > 1 ? " x" + stack.method_7947() : "");
    }
    /**
     * drawTooltip with the hovered positioner: the lines' box right of and above the cursor (kept on the screen), its
     * background (TooltipBackgroundRenderer.render), then the lines, the first 2 apart from the rest.
     */
    private void lines(class_327 textRenderer, java.util.List<?> lines, int x, int y) {
        if (lines.isEmpty()) return;
        java.util.List<String> texts = lines.stream().map(line -> line instanceof class_5481 o ? class_327.string(o) : ((class_5348) line).getString()).toList();
        int width = texts.stream().mapToInt(textRenderer::method_1727).max().orElse(0);
        int height = texts.size() == 1 ? -2 : 0;
        height += texts.size() * 10;
        int left = x + 12, top = y - 12;
        if (left + width > method_51421()) left = Math.max(left - 24 - width, 4);
        if (top + height + 3 > method_51443()) top = method_51443() - height - 3;
        matrices.method_22903();
        fills = new java.util.ArrayList<>();
        class_8002.method_47946(this, left, top, width, height, 400);
        String plate = fills.stream().distinct().map(color -> String.format("%08x", color)).collect(java.util.stream.Collectors.joining(" "));
        fills = null;
        matrices.method_46416(0, 0, 400);
        for (int i = 0; i < texts.size(); i++) {
            text("tooltip: " + texts.get(i), left, top);
            top += 10 + (i == 0 ? 2 : 0);
        }
        // An extra recorded line lists the plate's distinct fill colours, eight hex digits each,
        // and Minecraft draws no such text.
        text("(tooltip plate " + plate + ")", left, top);
        matrices.method_22909();
    }
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { textures.add(texture); }
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { textures.add(texture); }
    /**
     * Fills are recorded only while a tooltip plate is being drawn and otherwise do nothing, where
     * Minecraft fills the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { if (fills != null) fills.add(color); }
    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {}
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) { if (fills != null) java.util.Collections.addAll(fills, colorStart, colorEnd); }
    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {}
    public void method_25300(class_327 textRenderer, java.lang.String text, int centerX, int y, int color) { text(text, centerX - textRenderer.method_1727(text) / 2, y); }
    public int method_25303(class_327 textRenderer, java.lang.String text, int x, int y, int color) { return method_51433(textRenderer, text, x, y, color, true); }
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) { method_25300(textRenderer, text.getString(), centerX, y, color); }
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return method_51439(textRenderer, text, x, y, color, true); }
    public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) { method_25300(textRenderer, class_327.string(text), centerX, y, color); }
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    public int method_51421() { return class_310.method_1551().method_22683().method_4486(); }
    public void method_51422(float red, float green, float blue, float alpha) {}
    public void method_51427(class_1799 item, int x, int y) { text(name(item), x, y); }
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) { return method_51433(textRenderer, class_327.string(text), x, y, color, shadow); }
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {}
    /**
     * Only the count override is recorded, while Minecraft also draws the stack's durability bar
     * and cooldown overlay.
     */
    public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, java.lang.String countOverride) { if (countOverride != null) text(countOverride, x, y); }
    public int method_51433(class_327 textRenderer, java.lang.String text, int x, int y, int color, boolean shadow) {
        text(text, x, y);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }
    public void method_51434(class_327 textRenderer, java.util.List text, int x, int y) { lines(textRenderer, text, x, y); }
    public void method_51437(class_327 textRenderer, java.util.List text, java.util.Optional data, int x, int y) { lines(textRenderer, text, x, y); }
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) { lines(textRenderer, java.util.List.of(text), x, y); }
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { return method_51433(textRenderer, text.getString(), x, y, color, shadow); }
    public int method_51443() { return class_310.method_1551().method_22683().method_4502(); }
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) { lines(textRenderer, class_437.method_25408(class_310.method_1551(), stack), x, y); }
    public void method_51447(class_327 textRenderer, java.util.List text, int x, int y) { lines(textRenderer, text, x, y); }
    public class_4587 method_51448() { return matrices; }
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();
    public class_4597.class_4598 method_51450() { return vertexConsumers; }
    public void method_51452() {}
    public void method_52706(class_2960 texture, int x, int y, int width, int height) {}
    /** drawGuiTexture of a sprite's region (a bar's part): host, recorded as its path and the share of the sprite's width drawn, "(boss_bar/red_progress 75%)". */
    public void method_52708(class_2960 sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) { text("(" + sprite.method_12832() + " " + Math.round(100F * width / textureWidth) + "%)", x, y); }
    public class_332() {}
}
