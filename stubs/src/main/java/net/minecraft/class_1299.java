// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityType */
public class class_1299<T extends class_1297> implements class_7695, class_5575<class_1297,T> {
    public static class_1299 field_17713;
    public static class_1299 field_17714;
    public static class_1299 field_38095;
    public static class_1299 field_38384;
    public static class_1299 field_40116;
    public static class_1299 field_42457;
    public static class_1299 field_42622;
    public static class_1299 field_47244;
    public static class_1299 field_47754;
    public static class_1299 field_49148;
    public static class_1299 field_6046;
    public static class_1299 field_6048;
    public static class_1299 field_6051;
    public static class_1299 field_6050;
    public static class_1299 field_6054;
    public static class_1299 field_6077;
    public static class_1299 field_6078;
    public static class_1299 field_6085;
    public static class_1299<class_1452> field_6093;
    public static class_1299<class_1657> field_6097;
    public static class_1299<class_1538> field_6112;
    public static class_1299 field_6115;
    public static class_1299<class_1694> field_6126;
    public static class_1299 field_6128;
    public static class_1299<class_1531> field_6131;
    public static class_1299<class_1428> field_6132;
    public static class_1299<class_1681> field_6144;
    public static class_1299 field_6137;
    public static class_1299 field_6140;
    public static class_1299<class_1536> field_6103;
    public static class_1299 field_6145;
    public static class_1299 field_6147;
    public static class_1299<class_1542> field_6052;
    public static class_1299<class_1667> field_6122;
    public static class_1299<class_1541> field_6063;
    public static class_1299<class_1540> field_6089;
    public static class_1299<class_1533> field_6043;
    private final class_1299.class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final boolean fireImmune, summonable;
    private final int maxTrackingRange, trackingTickInterval;
    class_1299(class_1299.class_1300<T> b) { factory = b.factory; spawnGroup = b.spawnGroup; dimensions = b.dimensions; fireImmune = b.fireImmune; summonable = b.summonable; maxTrackingRange = b.maxTrackingRange; trackingTickInterval = b.trackingTickInterval; }
    public class_4048 method_18386() { return dimensions; }
    /** getMaxTrackDistance: in chunks. */
    public int method_18387() { return maxTrackingRange; }
    /**
     * register builds every type with the same spawn group, so all types answer alike here, unlike
     * Minecraft, where each type is built with its own group.
     */
    public class_1311 method_5891() { return spawnGroup; }
    /**
     * Every type here keeps the builder's summonable true, even the player type; in Minecraft the
     * player type is built with disableSummon and answers false.
     */
    public boolean method_5896() { return summonable; }
    /** isFireImmune */
    public boolean method_19946() { return fireImmune; }
    /** getSpawnBox: the type's box standing at the position. */
    public class_238 method_58629(double x, double y, double z) { return dimensions.method_30231(x, y, z); }
    public boolean method_20210(class_6862<class_1299<?>> tag) { return class_7923.field_41177.method_47983(this).method_40220(tag); }
    public java.lang.String method_35050() { return null; }
    public java.lang.String method_5882() { class_2960 id = method_5890(this); return "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.'); }
    /**
     * Only the types named in register's factory build an entity; for any other type the factory
     * gives null, so this answers null, where Minecraft's factory for such a type builds its
     * entity.
     */
    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }
    /** getEntityFromNbt: the entity of the type its "id" names, read from the NBT. */
    public static java.util.Optional<class_1297> method_5892(class_2487 nbt, class_1937 world) {
        return method_17684(nbt).map(type -> (class_1297) type.method_5883(world)).map(entity -> { entity.method_5651(nbt); return entity; });
    }
    /** fromNbt: the type its "id" names. */
    public static java.util.Optional<class_1299<?>> method_17684(class_2487 nbt) { return java.util.Optional.ofNullable(class_2960.method_12829(nbt.method_10558("id"))).flatMap(class_7923.field_41177::method_17966); }
    /** loadEntityWithPassengers (no passengers in the host). */
    public static class_1297 method_17842(class_2487 nbt, class_1937 world, java.util.function.Function<class_1297, class_1297> entityProcessor) {
        // Minecraft also reads the NBT's Passengers list and makes each entity read from it ride
        // the loaded one; this stub returns the entity alone.
        return method_5892(nbt, world).map(entityProcessor).orElse(null);
    }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    public String toString() { return String.valueOf(method_5890(this)); }

    /** Ids are placeholders "minecraft:field_NNNN" (the vanilla id is not known here), plus the vanilla ids the mod names only as strings (quest goals). */
    static {
        try {
            for (java.lang.reflect.Field f : class_1299.class.getDeclaredFields())
                if (f.getType() == class_1299.class) f.set(null, register(f.getName()));
        } catch (IllegalAccessException e) { throw new AssertionError(e); }
        for (String id : "chicken creeper enderman sheep cow mooshroom zombie husk drowned skeleton stray spider cave_spider".split(" ")) register(id);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_1299<?> register(String id) {
        // The vanilla entities the mod creates by type: the armor stand and the text display; /summon's creeper, zombie and zombified piglin; the thrown egg and its chicks; the pig (a pig spawner's); the item frame and the item (read back from a saved chunk).
        class_1299.class_4049<class_1297> factory = (t, w) -> id.equals("field_6131") ? new class_1531((class_1299) t, w) : id.equals("field_42457") ? new class_8113.class_8123(t, w)
                : id.equals("field_6043") ? new class_1533((class_1299) t, w) : id.equals("field_6052") ? new class_1542((class_1299) t, w)
                : id.equals("creeper") ? new class_1548((class_1299) t, w) : id.equals("zombie") ? new class_1642((class_1299) t, w)
                : id.equals("field_6050") ? new class_1590((class_1299) t, w)
                : id.equals("field_6132") ? new class_1428((class_1299) t, w) : id.equals("field_6093") ? new class_1452((class_1299) t, w) : id.equals("field_6144") ? new class_1681((class_1299) t, w) : null;
        // The egg's, the bobber's and the item's size (0.25), the chicken's (0.4 by 0.7), the falling block's (0.98), the arrow's (0.5), the zombified piglin's (0.6 by 1.95, fire immune); the rest keep the builder's.
        class_1299.class_1300<class_1297> builder = class_1299.class_1300.method_5903(factory, class_1311.field_17715);
        if (id.equals("field_6144") || id.equals("field_6103") || id.equals("field_6052")) builder.method_17687(0.25F, 0.25F);
        if (id.equals("field_6132")) builder.method_17687(0.4F, 0.7F);
        if (id.equals("field_6089")) builder.method_17687(0.98F, 0.98F);
        if (id.equals("field_6122")) builder.method_17687(0.5F, 0.5F);
        if (id.equals("field_6050")) builder.method_19947().method_17687(0.6F, 1.95F);
        class_1299<?> type = class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
        // Minecraft's DefaultAttributeRegistry, for the creeper /summon makes.
        if (id.equals("creeper")) net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register((class_1299) type, class_1548.method_26908());
        return type;
    }

    /** entity/EntityType$Builder */
    public static class class_1300<T extends class_1297> {
        final class_1299.class_4049<T> factory;
        final class_1311 spawnGroup;
        class_4048 dimensions = class_4048.method_18384(0.6F, 1.8F);
        boolean fireImmune, summonable = true;
        int maxTrackingRange = 5, trackingTickInterval = 3;
        private class_1300(class_1299.class_4049<T> factory, class_1311 spawnGroup) { this.factory = factory; this.spawnGroup = spawnGroup; }
        public class_1299.class_1300<T> method_17687(float width, float height) { dimensions = class_4048.method_18384(width, height); return this; }
        public class_1299.class_1300<T> method_19947() { fireImmune = true; return this; }
        public class_1299.class_1300<T> method_27299(int maxTrackingRange) { this.maxTrackingRange = maxTrackingRange; return this; }
        public class_1299.class_1300<T> method_27300(int trackingTickInterval) { this.trackingTickInterval = trackingTickInterval; return this; }
        public class_1299.class_1300<T> method_5901() { summonable = false; return this; }
        public static <T extends class_1297> class_1299.class_1300<T> method_5903(class_1299.class_4049<T> factory, class_1311 spawnGroup) { return new class_1299.class_1300<>(factory, spawnGroup); }
        public class_1299<T> method_5905(java.lang.String id) { return new class_1299<>(this); }
    }

    /** entity/EntityType$EntityFactory */
    public static interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

}
