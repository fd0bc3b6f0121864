// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractBlock */
public abstract class class_4970 implements class_7695 {
    protected void method_19286(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {}
    protected class_265 method_25959(class_2680 state, class_1922 world, class_2338 pos) { return null; }
    protected class_265 method_26159(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return null; }
    protected final class_4970.class_2251 field_23155;
    public float method_36555() { return field_23155.hardness; }
    protected abstract com.mojang.serialization.MapCodec<? extends class_2248> method_53969();
    protected static <B extends class_2248> com.mojang.serialization.MapCodec<B> method_54094(java.util.function.Function<class_4970.class_2251, B> blockFromSettings) {
        return com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(i -> i.group(class_4970.<B>method_54096()).apply(i, blockFromSettings));
    }
    /** Settings are written as an empty unit, as in vanilla (read back as fresh settings). */
    protected static <B extends class_2248> com.mojang.serialization.codecs.RecordCodecBuilder<B, class_4970.class_2251> method_54096() {
        return com.mojang.serialization.Codec.unit(class_4970.class_2251::new).fieldOf("properties").forGetter(b -> b.field_23155);
    }
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_9062.field_47731; }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }
    public class_1792 method_8389() { return class_1792.field_8003.getOrDefault(this, class_1802.field_8162); }
    protected boolean method_9498(class_2680 state) { return false; }
    protected boolean method_9506(class_2680 state) { return false; }
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}
    protected boolean method_9522(class_2680 state, class_2680 stateFrom, class_2350 direction) { return false; }
    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return 0; }
    /** getOutlineShape: the whole block (AirBlock's: none). */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return field_23155.air ? class_259.method_1073() : class_259.method_1077(); }
    /**
     * This is empty here. In Minecraft, when a block with a block entity is replaced by a
     * different block, its block entity at pos is removed.
     */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {}
    protected boolean method_9542(class_2680 state) { return field_23155.randomTicks; }
    protected class_3610 method_9545(class_2680 state) { return class_3612.field_15906.method_15785(); }
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return field_23155.collidable ? method_9530(state, world, pos, context) : class_259.method_1073(); }
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) { return true; }
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) { return state; }
    /** getDroppedStacks: the block's loot table (blocks/<id>) from the data, with the state added to the parameters; none without one. */
    protected java.util.List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        class_2960 id = class_7923.field_41175.method_10221((class_2248) this);
        // The table is always blocks/<own id>, because the settings' dropsLike and dropsNothing
        // are not read. In Minecraft they set the table to the source block's, or to none.
        class_52 table = builder.method_51870().method_30349().method_30530(class_7924.field_50079).method_10223(class_2960.method_60655(id.method_12836(), "blocks/" + id.method_12832()));
        return table == null ? java.util.List.of() : table.generate(builder.method_51874(class_181.field_1224, state), builder.method_51870().field_9229);
    }
    protected void method_9565(class_2680 state, class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) {}
    /**
     * This gives null here. Minecraft's default mirror returns the state unchanged.
     */
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return null; }
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) { return 0; }
    /**
     * This is always 0 here. Minecraft's default gives 0.2 for a full-cube collision shape and 1.0
     * otherwise.
     */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) { return 0; }
    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) { return false; }
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}
    /** calcBlockBreakingDelta: the player's breaking speed over the hardness (30 with the right tool, 100 without); 0 for an unbreakable block. */
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        float hardness = state.method_26214(world, pos);
        if (hardness == -1.0F) return 0.0F;
        return player.method_7351(state) / hardness / (player.method_7305(state) ? 30 : 100);
    }
    /**
     * This gives null here. Minecraft's default rotate returns the state unchanged.
     */
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return null; }
    protected int method_9603(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return 0; }
    /**
     * This gives null here. Minecraft's default render type is the block model.
     */
    protected class_2464 method_9604(class_2680 state) { return null; }
    protected void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {}
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {}
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
    protected boolean method_9592(class_2680 state, class_1937 world, class_2338 pos, int type, int data) { return false; }
    /** canReplace: a replaceable block, unless the stack is this block's own item. */
    protected boolean method_9616(class_2680 state, class_1750 context) { return state.method_45474() && (context.method_8041().method_7960() || !context.method_8041().method_31574(method_8389())); }
    protected class_4970() { this(new class_4970.class_2251()); }
    public class_4970(class_4970.class_2251 settings) { this.field_23155 = settings; }

    /** block/AbstractBlock$OffsetType */
    public static enum class_2250 {
        field_10656, field_10657, field_10655;
    }

    /** block/AbstractBlock$Settings */
    public static class class_2251 implements Cloneable {
        class_3620 mapColor = class_3620.field_16008;
        boolean collidable = true, opaque = true, randomTicks, toolRequired, dropsNothing, replaceable, liquid, burnable, solid, air;
        float hardness, resistance, slipperiness = 0.6F;
        java.util.function.ToIntFunction<class_2680> luminance = state -> 0;
        class_2498 sounds = class_2498.field_11544;
        class_3619 pistonBehavior = class_3619.field_15974;
        class_2766 instrument;
        class_4970.class_2250 offsetType = class_4970.class_2250.field_10656;
        class_2248 dropsLike;
        class_4970.class_4972<class_1299<?>> allowsSpawning;
        class_4970.class_4973 solidBlock, suffocates, blockVision;
        public class_4970.class_2251 method_16228(class_2248 source) { dropsLike = source; return this; }
        public class_4970.class_2251 method_22488() { opaque = false; return this; }
        public class_4970.class_2251 method_26235(class_4970.class_4972<class_1299<?>> predicate) { allowsSpawning = predicate; return this; }
        public class_4970.class_2251 method_26236(class_4970.class_4973 predicate) { solidBlock = predicate; return this; }
        public class_4970.class_2251 method_26243(class_4970.class_4973 predicate) { suffocates = predicate; return this; }
        public class_4970.class_2251 method_26245(class_4970.class_4973 predicate) { blockVision = predicate; return this; }
        public class_4970.class_2251 method_29292() { toolRequired = true; return this; }
        public class_4970.class_2251 method_31710(class_3620 color) { mapColor = color; return this; }
        public class_4970.class_2251 method_42327() { dropsNothing = true; return this; }
        public class_4970.class_2251 method_49229(class_4970.class_2250 offsetType) { this.offsetType = offsetType; return this; }
        public class_4970.class_2251 method_50012(class_3619 pistonBehavior) { this.pistonBehavior = pistonBehavior; return this; }
        public class_4970.class_2251 method_50013() { burnable = true; return this; }
        public class_4970.class_2251 method_51177() { liquid = true; return this; }
        public class_4970.class_2251 method_51368(class_2766 instrument) { this.instrument = instrument; return this; }
        public class_4970.class_2251 method_51369() { solid = true; return this; }
        public class_4970.class_2251 method_51371() { replaceable = true; return this; }
        public class_4970.class_2251 method_9618() { return method_9632(0.0F); }
        public class_4970.class_2251 method_9628(float slipperiness) { this.slipperiness = slipperiness; return this; }
        public class_4970.class_2251 method_9626(class_2498 soundGroup) { sounds = soundGroup; return this; }
        public class_4970.class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0.0F, resistance); return this; }
        /** Копия настроек блока. */
        public static class_4970.class_2251 method_9630(class_4970 block) {
            try { return (class_4970.class_2251) block.field_23155.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
        }
        public class_4970.class_2251 method_9631(java.util.function.ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
        public class_4970.class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_4970.class_2251 method_9634() { collidable = false; opaque = false; return this; }
        public static class_4970.class_2251 method_9637() { return new class_4970.class_2251(); }
        public class_4970.class_2251 method_9640() { randomTicks = true; return this; }
        public class_2251() {}
    }

    /** block/AbstractBlock$AbstractBlockState */
    public static abstract class class_4971 extends class_2688<class_2248,class_2680> {
        public boolean method_26164(class_6862<class_2248> tag) { return class_7923.field_41175.method_47983(field_24739).method_40220(tag); }
        public float method_26165(class_1657 player, class_1922 world, class_2338 pos) { return field_24739.method_9594((class_2680) this, player, world, pos); }
        /** onBlockBreakStart: the block's (a dig starts on it). */
        public void method_26179(class_1937 world, class_2338 pos, class_1657 player) { field_24739.method_9606((class_2680) this, world, pos, player); }
        public boolean method_26166(class_1750 context) { return field_24739.method_9616((class_2680) this, context); }
        public boolean method_26184(class_4538 world, class_2338 pos) { return field_24739.method_9558((class_2680) this, world, pos); }
        /**
         * This gives null instead of asking the block. In Minecraft it goes to the block's rotate,
         * which by default keeps the state.
         */
        public class_2680 method_26186(class_2470 rotation) { return null; }
        public java.util.List<class_1799> method_26189(class_8567.class_8568 builder) { return field_24739.method_9560((class_2680) this, builder); }
        public int method_26195(class_1922 world, class_2338 pos, class_2350 direction) { return field_24739.method_9524((class_2680) this, world, pos, direction); }
        public int method_26203(class_1922 world, class_2338 pos, class_2350 direction) { return field_24739.method_9603((class_2680) this, world, pos, direction); }
        public void method_26181(class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) { field_24739.method_9612((class_2680) this, world, pos, sourceBlock, sourcePos, notify); }
        public boolean method_26177(class_1937 world, class_2338 pos, int type, int data) { return field_24739.method_9592((class_2680) this, world, pos, type, data); }
        public void method_26199(class_3218 world, class_2338 pos, class_5819 random) { field_24739.method_9514((class_2680) this, world, pos, random); }
        public void method_26192(class_3218 world, class_2338 pos, class_5819 random) { field_24739.method_9588((class_2680) this, world, pos, random); }
        public class_2248 method_26204() { return field_24739; }
        public class_3620 method_26205(class_1922 world, class_2338 pos) { return field_24739.field_23155.mapColor; }
        /**
         * The direction is ignored, and this answers as isSolidBlock does. Minecraft checks that
         * the given face of the shape is a full square.
         */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) { return method_26212(world, pos); }
        /** allowsSpawning: the block's settings' rule; by default a solid top face giving less light than 14. */
        public boolean method_26170(class_1922 world, class_2338 pos, class_1299<?> type) {
            class_4970.class_4972<class_1299<?>> rule = field_24739.field_23155.allowsSpawning;
            return rule != null ? rule.test((class_2680) this, world, pos, type) : method_26206(world, pos, class_2350.field_11036) && method_26213() < 14;
        }
        /**
         * Without a rule, this falls back to opaque and collidable here. Minecraft's default rule
         * is that the block is a full cube at that place.
         */
        public boolean method_26212(class_1922 world, class_2338 pos) { class_4970.class_2251 s = field_24739.field_23155; return s.solidBlock != null ? s.solidBlock.test((class_2680) this, world, pos) : s.opaque && s.collidable; }
        public int method_26213() { return field_24739.field_23155.luminance.applyAsInt((class_2680) this); }
        public float method_26214(class_1922 world, class_2338 pos) { return field_24739.field_23155.hardness; }
        public boolean method_26215() { return field_24739.field_23155.air; }
        /** isOpaqueFullCube: an opaque block whose outline (its culling shape) is the whole block. */
        public boolean method_26216(class_1922 world, class_2338 pos) {
            if (!method_26225()) return false;
            java.util.List<class_238> boxes = field_24739.method_9530((class_2680) this, world, pos, class_3726.method_16194()).method_1090();
            // Only a single box counts. An outline that fills the block with several boxes gives
            // false here, while Minecraft compares the whole shape with a full cube.
            if (boxes.size() != 1) return false;
            class_238 box = boxes.get(0);
            return box.field_1323 == 0 && box.field_1322 == 0 && box.field_1321 == 0 && box.field_1320 == 1 && box.field_1325 == 1 && box.field_1324 == 1;
        }
        public boolean method_26219() { return field_24739.method_9506((class_2680) this); }
        public class_265 method_26220(class_1922 world, class_2338 pos) { return field_24739.method_9549((class_2680) this, world, pos, class_3726.method_16194()); }
        public boolean method_26225() { return field_24739.field_23155.opaque; }
        /**
         * getModelOffset: by the settings' offset type, XZ hashed from the position (MathHelper.hashCode), each within the
         * block's max offset (Block.getMaxHorizontalModelOffset: a quarter); none without one (XYZ, which no block here takes, is left out).
         */
        public class_243 method_26226(class_1922 world, class_2338 pos) {
            if (field_24739.field_23155.offsetType != class_4970.class_2250.field_10657) return class_243.field_1353;
            long l = class_3532.method_15371(pos.method_10263(), 0, pos.method_10260());
            return new class_243(class_3532.method_15350(((float) (l & 15L) / 15.0F - 0.5) * 0.5, -0.25, 0.25), 0.0,
                    class_3532.method_15350(((float) (l >> 8 & 15L) / 15.0F - 0.5) * 0.5, -0.25, 0.25));
        }
        /** shouldSuffocate: the settings' rule; by default a block whose collision shape is a full cube (it blocks movement then). */
        public boolean method_26228(class_1922 world, class_2338 pos) {
            class_4970.class_4973 rule = field_24739.field_23155.suffocates;
            return rule != null ? rule.test((class_2680) this, world, pos) : method_26234(world, pos);
        }
        public class_3610 method_26227() { return field_24739.method_9545((class_2680) this); }
        public boolean method_26229() { return field_24739.method_9542((class_2680) this); }
        public class_2498 method_26231() { return field_24739.field_23155.sounds; }
        /** isFullCube: the collision shape there is the whole block (Block.isShapeFullCube). */
        public boolean method_26234(class_1922 world, class_2338 pos) { return class_259.fullCube(method_26220(world, pos).method_1090()); }
        public boolean method_27852(class_2248 block) { return field_24739 == block; }
        public boolean method_29291() { return field_24739.field_23155.toolRequired; }
        public void method_30101(class_1936 world, class_2338 pos, int flags) { method_26183(world, pos, flags, 512); }
        /** updateNeighbors (shape updates): each neighbour's state after this one's change (getStateForNeighborUpdate) replaces it. */
        public void method_26183(class_1936 world, class_2338 pos, int flags, int maxUpdateDepth) {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = pos.method_10093(d);
                class_2680 neighbour = world.method_8320(n);
                class_2248.method_9611(neighbour, neighbour.method_26191(d.method_10153(), (class_2680) this, world, n, pos), world, n, flags, maxUpdateDepth);
            }
        }
        public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) { return field_24739.method_9559((class_2680) this, direction, neighborState, world, pos, neighborPos); }
        /** onBlockAdded: the block's. */
        public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { field_24739.method_9615((class_2680) this, world, pos, oldState, notify); }
        /**
         * isSideSolid: the side's face of the collision shape (VoxelShape.getFace: the boxes at that side, through the block)
         * covers what the shape type asks: the whole square (FULL), a centre post of 2/16 by 10/16 up from the bottom (CENTER),
         * the ring 2/16 wide around the edge (RIGID).
         */
        public boolean method_30368(class_1922 world, class_2338 pos, class_2350 direction, class_5431 shapeType) {
            int axis = direction.method_10166().ordinal();
            double at = direction.method_10171() == class_2350.class_2352.field_11056 ? 0.9999999 : 1.0E-7;
            java.util.List<class_238> face = new java.util.ArrayList<>();
            for (class_238 b : method_26220(world, pos).method_1090()) {
                if (class_259.side(b, axis, false) > at || class_259.side(b, axis, true) <= at) continue;
                face.add(new class_238(axis == 0 ? 0 : b.field_1323, axis == 1 ? 0 : b.field_1322, axis == 2 ? 0 : b.field_1321,
                        axis == 0 ? 1 : b.field_1320, axis == 1 ? 1 : b.field_1325, axis == 2 ? 1 : b.field_1324));
            }
            return switch (shapeType) {
                case field_25822 -> class_259.fullCube(face);
                case field_25823 -> class_259.covers(face, new class_238(0.4375, 0.0, 0.4375, 0.5625, 0.625, 0.5625));
                case field_25824 -> class_259.covers(face, new class_238(0.0, 0.0, 0.0, 0.125, 1.0, 1.0)) && class_259.covers(face, new class_238(0.875, 0.0, 0.0, 1.0, 1.0, 1.0))
                        && class_259.covers(face, new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 0.125)) && class_259.covers(face, new class_238(0.0, 0.0, 0.875, 1.0, 1.0, 1.0));
            };
        }
        public boolean method_31709() { return field_24739 instanceof class_2343; }
        public boolean method_45474() { return field_24739.field_23155.replaceable; }
        /** isLiquid: the block's settings say it is a liquid. */
        public boolean method_51176() { return field_24739.field_23155.liquid; }
        public class_9062 method_55780(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) { return method_26204().method_55765(stack, (class_2680) this, world, hit.method_17777(), player, hand, hit); }
        public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) { return method_26204().method_55766((class_2680) this, world, hit.method_17777(), player, hit); }
        protected class_4971(class_2248 block, java.util.Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }
        public class_3619 method_26223() { return field_24739.field_23155.pistonBehavior; }
        public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) { field_24739.method_9565((class_2680) this, world, pos, tool, dropExperience); }
        /** onEntityCollision: the block's. */
        public void method_26178(class_1937 world, class_2338 pos, class_1297 entity) { field_24739.method_9548((class_2680) this, world, pos, entity); }
        /** onProjectileHit: the block's. */
        public void method_26175(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) { field_24739.method_19286(world, state, hit, projectile); }
        /** getCollisionShape (with a shape context): the block's. */
        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) { return field_24739.method_9549((class_2680) this, world, pos, context); }
    }

    /** block/AbstractBlock$TypedContextPredicate */
    public static interface class_4972<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
    }

    /** block/AbstractBlock$ContextPredicate */
    public static interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }
}
