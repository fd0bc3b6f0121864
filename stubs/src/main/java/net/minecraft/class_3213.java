// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/boss/ServerBossBar: a bar and its viewers, each sent the bar's packets (add, remove, its changes). */
public class class_3213 extends class_1259 {
    private final java.util.Set<class_3222> field_13913 = new java.util.LinkedHashSet<>();
    /** addPlayer: a new viewer is sent the bar. */
    public void method_14088(class_3222 player) { if (field_13913.add(player)) player.field_13987.method_14364(class_2629.method_34089(this)); }
    /** removePlayer: a viewer no more is sent its removal. */
    public void method_14089(class_3222 player) { if (field_13913.remove(player)) player.field_13987.method_14364(class_2629.method_34090(method_5407())); }
    /** clearPlayers */
    public void method_14094() { for (class_3222 player : new java.util.ArrayList<>(field_13913)) method_14089(player); }
    public class_3213(class_2561 displayName, class_1259.class_1260 color, class_1259.class_1261 style) { super(java.util.UUID.randomUUID(), displayName, color, style); }
    public void method_5408(float percent) { if (percent != field_5774) { super.method_5408(percent); method_14090(class_2629::method_34094); } }
    public void method_5416(class_1259.class_1260 color) { if (color != field_5778) { super.method_5416(color); method_14090(class_2629::method_34097); } }
    public class_1259 method_5406(boolean darkenSky) { if (darkenSky != field_5776) { super.method_5406(darkenSky); method_14090(class_2629::method_34098); } return this; }
    public void method_5413(class_2561 name) { if (!java.util.Objects.equals(name, field_5777)) { super.method_5413(name); method_14090(class_2629::method_34096); } }
    /** sendPacket: the bar's change to each viewer. */
    private void method_14090(java.util.function.Function<class_1259, class_2629> packet) {
        // Sent whether or not the bar is visible; Minecraft sends only while it is visible.
        class_2629 sent = packet.apply(this);
        for (class_3222 player : field_13913) player.field_13987.method_14364(sent);
    }
}
