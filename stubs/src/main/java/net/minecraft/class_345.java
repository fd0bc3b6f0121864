// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/ClientBossBar: a bar as the client's HUD keeps it. */
public class class_345 extends class_1259 {
    public class_345(java.util.UUID uuid, class_2561 name, float percent, class_1259.class_1260 color, class_1259.class_1261 style, boolean darkenSky, boolean dragonMusic, boolean thickenFog) {
        super(uuid, name, color, style);
        this.field_5774 = percent;
        this.field_5776 = darkenSky;
        this.field_5775 = dragonMusic;
        this.field_5773 = thickenFog;
    }
}
