// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/BossBarHud: the bars the server sent, drawn at the top of the HUD. */
public class class_337 {
    private final java.util.Map<java.util.UUID, class_345> field_2060 = new java.util.LinkedHashMap<>();
    public class_337() {}
    /** handlePacket: the packet's action on the bars. */
    public void method_1795(class_2629 packet) {
        packet.method_34091(new class_2629.class_5881() {
            public void method_34103(java.util.UUID uuid, class_2561 name, float percent, class_1259.class_1260 color, class_1259.class_1261 style, boolean darkenSky, boolean dragonMusic, boolean thickenFog) {
                field_2060.put(uuid, new class_345(uuid, name, percent, color, style, darkenSky, dragonMusic, thickenFog));
            }
            public void method_34099(java.util.UUID uuid) { field_2060.remove(uuid); }
            public void method_34100(java.util.UUID uuid, float percent) { field_2060.get(uuid).method_5408(percent); }
            public void method_34102(java.util.UUID uuid, class_2561 name) { field_2060.get(uuid).method_5413(name); }
            public void method_34101(java.util.UUID uuid, class_1259.class_1260 color, class_1259.class_1261 style) {
                class_345 bar = field_2060.get(uuid);
                bar.method_5416(color);
                bar.method_5409(style);
            }
            // Only darkenSky is kept here; Minecraft's bar also takes dragonMusic and thickenFog.
            public void method_34104(java.util.UUID uuid, boolean darkenSky, boolean dragonMusic, boolean thickenFog) { field_2060.get(uuid).method_5406(darkenSky); }
        });
    }
    /** render: each bar (its background, then its progress over the percent of its 182 pixels) with its name above, from y 12 down, to a third of the height. */
    public void method_1796(class_332 context) {
        int width = context.method_51421(), y = 12;
        class_327 textRenderer = class_310.method_1551().field_1772;
        for (class_345 bar : field_2060.values()) {
            int x = width / 2 - 91;
            method_1799(context, x, y, bar);
            class_2561 name = bar.method_5414();
            context.method_27535(textRenderer, name, width / 2 - textRenderer.method_27525(name) / 2, y - 9, 16777215);
            y += 10 + 9;
            if (y >= context.method_51443() / 3) break;
        }
    }
    private void method_1799(class_332 context, int x, int y, class_1259 bar) {
        method_41830(context, x, y, bar, 182, "background");
        int progress = (int) Math.floor(bar.method_5412() * 181) + (bar.method_5412() > 0 ? 1 : 0); // lerpPositive(percent, 0, 182)
        if (progress > 0) method_41830(context, x, y, bar, progress, "progress");
    }
    private void method_41830(class_332 context, int x, int y, class_1259 bar, int width, String part) {
        context.method_52708(class_2960.method_60656("boss_bar/" + bar.method_5420().method_5421() + "_" + part), 182, 5, 0, 0, x, y, width, 5);
        if (bar.method_5415() != class_1259.class_1261.field_5795) context.method_52708(class_2960.method_60656("boss_bar/" + bar.method_5415().method_5425() + "_" + part), 182, 5, 0, 0, x, y, width, 5);
    }
    /** clear */
    public void method_1801() { field_2060.clear(); }
}
