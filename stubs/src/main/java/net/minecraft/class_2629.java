// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/BossBarS2CPacket: a bar's id and what happens to it (added, removed, a change). */
public class class_2629 implements class_2596<class_2602> {
    private static final class_2629.class_5882 field_29099 = (uuid, consumer) -> consumer.method_34099(uuid);
    private final java.util.UUID field_12074;
    private final class_2629.class_5882 field_12075;
    /**
     * There is no buffer constructor or write here: Minecraft's packet is also read from and
     * written to the network, while this one only carries its id and action in memory.
     */
    private class_2629(java.util.UUID uuid, class_2629.class_5882 action) { this.field_12074 = uuid; this.field_12075 = action; }
    public static class_2629 method_34089(class_1259 bar) { return new class_2629(bar.method_5407(), new class_5880(bar)); }
    public static class_2629 method_34090(java.util.UUID uuid) { return new class_2629(uuid, field_29099); }
    public static class_2629 method_34094(class_1259 bar) { return new class_2629(bar.method_5407(), new class_5885(bar.method_5412())); }
    public static class_2629 method_34096(class_1259 bar) { return new class_2629(bar.method_5407(), new class_5884(bar.method_5414())); }
    public static class_2629 method_34097(class_1259 bar) { return new class_2629(bar.method_5407(), new class_5887(bar.method_5420(), bar.method_5415())); }
    public static class_2629 method_34098(class_1259 bar) { return new class_2629(bar.method_5407(), new class_5886(bar.method_5417(), bar.method_5418(), bar.method_5419())); }
    /** accept: the consumer's handler of this packet's action. */
    public void method_34091(class_2629.class_5881 consumer) { field_12075.method_34106(field_12074, consumer); }
    /** apply: the client's onBossBar. */
    public void method_11054(class_2602 listener) { listener.method_11078(this); }

    /** BossBarS2CPacket$Action */
    public interface class_5882 {
        /**
         * Minecraft's action also reports its type and writes itself to a buffer; here dispatching
         * to the consumer is all an action does.
         */
        void method_34106(java.util.UUID uuid, class_2629.class_5881 consumer);
    }

    /** BossBarS2CPacket$Consumer: what the client does with each action. */
    public interface class_5881 {
        default void method_34103(java.util.UUID uuid, class_2561 name, float percent, class_1259.class_1260 color, class_1259.class_1261 style, boolean darkenSky, boolean dragonMusic, boolean thickenFog) {}
        default void method_34099(java.util.UUID uuid) {}
        default void method_34100(java.util.UUID uuid, float percent) {}
        default void method_34102(java.util.UUID uuid, class_2561 name) {}
        default void method_34101(java.util.UUID uuid, class_1259.class_1260 color, class_1259.class_1261 style) {}
        default void method_34104(java.util.UUID uuid, boolean darkenSky, boolean dragonMusic, boolean thickenFog) {}
    }

    /** BossBarS2CPacket$AddAction: the whole bar. */
    static class class_5880 implements class_5882 {
        private final class_2561 field_29100;
        private final float field_29101;
        private final class_1259.class_1260 field_29102;
        private final class_1259.class_1261 field_29103;
        private final boolean field_29104, field_29105, field_29106;
        class_5880(class_1259 bar) {
            field_29100 = bar.method_5414();
            field_29101 = bar.method_5412();
            field_29102 = bar.method_5420();
            field_29103 = bar.method_5415();
            field_29104 = bar.method_5417();
            field_29105 = bar.method_5418();
            field_29106 = bar.method_5419();
        }
        public void method_34106(java.util.UUID uuid, class_5881 consumer) { consumer.method_34103(uuid, field_29100, field_29101, field_29102, field_29103, field_29104, field_29105, field_29106); }
    }

    /** BossBarS2CPacket$UpdateProgressAction */
    record class_5885(float percent) implements class_5882 {
        public void method_34106(java.util.UUID uuid, class_5881 consumer) { consumer.method_34100(uuid, percent); }
    }

    /** BossBarS2CPacket$UpdateNameAction */
    record class_5884(class_2561 name) implements class_5882 {
        public void method_34106(java.util.UUID uuid, class_5881 consumer) { consumer.method_34102(uuid, name); }
    }

    /** BossBarS2CPacket$UpdateStyleAction */
    record class_5887(class_1259.class_1260 color, class_1259.class_1261 style) implements class_5882 {
        public void method_34106(java.util.UUID uuid, class_5881 consumer) { consumer.method_34101(uuid, color, style); }
    }

    /** BossBarS2CPacket$UpdatePropertiesAction */
    record class_5886(boolean darkenSky, boolean dragonMusic, boolean thickenFog) implements class_5882 {
        public void method_34106(java.util.UUID uuid, class_5881 consumer) { consumer.method_34104(uuid, darkenSky, dragonMusic, thickenFog); }
    }
}
