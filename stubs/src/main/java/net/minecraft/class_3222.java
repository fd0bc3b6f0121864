// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerEntity */
public class class_3222 extends class_1657 {
    /** Damage: not while the join invulnerability lasts; a player attacker, or the player who shot the arrow, must pass shouldDamagePlayer. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        if (field_13998 > 0 && !source.method_48789(class_8103.field_42242)) return false;
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1657 player && !this.method_7256(player)) return false;
        if (attacker instanceof class_1665 arrow && arrow.method_24921() instanceof class_1657 owner && !this.method_7256(owner)) return false;
        return super.method_5643(source, amount);
    }
        public class_2561 method_5476() { return super.method_5476(); }
    public class_3225 field_13974;
    public class_3244 field_13987;
    public final net.minecraft.server.MinecraftServer field_13995;
    private int field_13998 = 60;
    private long lastActionTime = System.currentTimeMillis();
    private class_5321<class_1937> spawnPointDimension = class_1937.field_25179;
    private class_2338 spawnPointPosition;
    public boolean disconnected;
    public boolean method_14208() { return false; }
    public long method_14219() { return lastActionTime; }
    public void method_14234() { lastActionTime = System.currentTimeMillis(); }
    /** setCameraEntity: the player watches through the entity (himself for null); a new one puts him at it, in its world. */
    public void method_14224(class_1297 entity) {
        class_1297 old = method_14242();
        field_13984 = entity == null ? this : entity;
        if (old != field_13984 && field_13984.method_37908() instanceof class_3218 at)
            method_48105(at, field_13984.method_23317(), field_13984.method_23318(), field_13984.method_23321(), java.util.Set.of(), method_36454(), method_36455());
    }
    /** getCameraEntity: the entity watched, else himself. */
    public class_1297 method_14242() { return field_13984 == null ? this : field_13984; }
    private class_1297 field_13984;
    public boolean method_14239() { return disconnected; }
    private final class_3442 statHandler = new class_3442();
    private int syncId;
    /** Host: the in-process client that is sent the opened screen (set by the client start). */
    public static java.util.function.BiConsumer<class_3222, class_3908> screenOpened;
    /** Host: the in-process client that is told the server closed the screen (set by the client start). */
    public static java.util.function.Consumer<class_3222> screenClosed;
    /** closeHandledScreen: the client is told (the close-screen packet), then the handler closes. */
    public void method_7346() {
        if (screenClosed != null) screenClosed.accept(this);
        method_14247();
    }
    /** onHandledScreenClosed (also on the client's close packet): the open handler's onClosed, then back to the player's own. */
    public void method_14247() {
        field_7512.method_7595(this);
        super.method_7346();
    }
    /** Opens the screen handler the factory makes (no client: nothing is sent). */
    public java.util.OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return java.util.OptionalInt.empty();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, method_31548(), this);
        if (handler == null) return java.util.OptionalInt.empty();
        // A handler already open is replaced here without its onClosed; Minecraft's
        // openHandledScreen first closes it.
        field_7512 = handler;
        if (screenOpened != null) screenOpened.accept(this, factory);
        return java.util.OptionalInt.of(syncId);
    }
    public class_3442 method_14248() { return statHandler; }
    public void method_14251(class_3218 targetWorld, double x, double y, double z, float yaw, float pitch) {
        class_3218 origin = (class_3218) world;
        if (targetWorld != world) { ((class_3218) world).removeEntity(this); world = targetWorld; targetWorld.method_8649(this); }
        if (field_13987 != null) field_13987.method_14363(x, y, z, yaw, pitch);
        else method_5808(x, y, z, yaw, pitch);
        // to another world: Fabric's AFTER_PLAYER_CHANGE_WORLD, as the world change (teleportTo) fires it
        if (origin != targetWorld) net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, targetWorld);
    }
    public boolean method_48105(class_3218 world, double destX, double destY, double destZ, java.util.Set flags, float yaw, float pitch) { method_14251(world, destX, destY, destZ, yaw, pitch); return true; }
    /**
     * Only the dimension and position are kept in this stub; Minecraft also stores the angle and
     * the forced flag, and with sendMessage tells the player his spawn point was set.
     */
    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) { spawnPointDimension = pos == null ? class_1937.field_25179 : dimension; spawnPointPosition = pos; }
    public class_5321<class_1937> method_26281() { return spawnPointDimension; }
    public class_2338 method_26280() { return spawnPointPosition; }
    public class_3218 method_51469() { return (class_3218) world; }
    /** changeGameMode: the new mode, and the abilities' creative mode with it (GameMode.setAbilities). */
    public boolean method_7336(class_1934 gameMode) { if (field_13974.gameMode == gameMode) return false; field_13974.gameMode = gameMode; method_31549().field_7477 = gameMode == class_1934.field_9220; return true; }
    /** requestTeleport: the teleport (the position packet) to there, the look kept. */
    public void method_5859(double destX, double destY, double destZ) { if (field_13987 != null) field_13987.method_14363(destX, destY, destZ, method_36454(), method_36455()); else super.method_5859(destX, destY, destZ); }
    public boolean method_7337() { return field_13974.gameMode == class_1934.field_9220; }
    public boolean method_7325() { return field_13974.gameMode == class_1934.field_9219; }
    /** canBeSpectated: a spectator player is tracked by a spectator only while he watches through himself, by no other player. */
    public boolean method_5680(class_3222 spectator) { return spectator.method_7325() ? method_14242() == this : !method_7325() && super.method_5680(spectator); }
    public boolean method_7256(class_1657 player) { return super.method_7256(player); }
    /**
     * tick (the world's): the join invulnerability and the hurt clock count down; an open screen handler the player can no longer use
     * (canUse) is closed, back to his own; a player watching another entity follows it (while it lives and he does not sneak, else he is back in himself).
     */
    public void method_5773() {
        if (field_13998 > 0) --field_13998;
        if (field_6008 > 0) --field_6008;
        if (!field_7512.method_7597(this)) {
            method_7346();
            field_7512 = field_7498;
        }
        class_1297 camera = method_14242();
        if (camera != this) {
            if (!camera.method_5805()) method_14224(this);
            else {
                method_5808(camera.method_23317(), camera.method_23318(), camera.method_23321(), camera.method_36454(), camera.method_36455());
                if (method_21823()) method_14224(this);
            }
        }
    }
    /** handleFall: the fall (Entity.fall) with the packet's height difference and on-ground flag, on the block under the feet (getLandingPos). */
    public void method_14207(double xDifference, double yDifference, double zDifference, boolean onGround) {
        class_2338 landing = class_2338.method_49637(x, y - 0.2, z);
        super.method_5623(yDifference, onGround, world.method_8320(landing), landing);
    }
    /** playerTick: the living entity's tick (base tick: fire, air, status effects), then the item in use, for a player still in the game. */
    public void method_14226() { if (!disconnected && !method_29504()) { super.method_5773(); method_6076(); } }
    /** onDeath: the death message to everyone, the drops (not for a spectator), then Fabric's AFTER_DEATH. */
    public void method_6078(class_1282 damageSource) {
        // Sent and broadcast here whatever the showDeathMessages rule says; Minecraft does both
        // only while that rule is on, otherwise sending an empty death message.
        if (field_13987 != null) field_13987.method_14364(new class_5892(method_5628(), damageSource.method_5506(this)));
        field_13995.method_3760().method_43514(damageSource.method_5506(this), false);
        if (!method_7325()) method_16080(method_51469(), damageSource);
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, damageSource);
    }
    /** copyFrom: alive (back from the End), the inventory and health come along; the ender chest always; then Fabric's COPY_FROM. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        field_13974.gameMode = oldPlayer.field_13974.gameMode;
        method_31549().field_7477 = oldPlayer.method_31549().field_7477;
        if (alive) { method_31548().method_7377(oldPlayer.method_31548()); method_6033(oldPlayer.method_6032()); }
        for (int i = 0; i < oldPlayer.method_7274().method_5439(); i++) method_7274().method_5447(i, oldPlayer.method_7274().method_5438(i));
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, this, alive);
    }
    public int method_5691() { return field_13995.method_3835(method_7334()); }
    /** What the player is sent: printed as "[nick] text"; the game message packet to his client (sendMessageToClient). */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_5820() + "] " + (message == null ? null : message.getString()));
        if (field_13987 != null) field_13987.method_14364(new class_7439(message, overlay));
    }
    public void method_43496(class_2561 message) { method_7353(message, false); }
    /** sendAbilitiesUpdate: the abilities packet to his client. */
    public void method_7355() { if (field_13987 != null) field_13987.method_14364(new class_2696(method_31549())); }
    public class_3222(net.minecraft.server.MinecraftServer server, class_3218 world, com.mojang.authlib.GameProfile profile) {
        super(world, world.method_43126(), 0, profile);
        this.field_13995 = server;
        this.field_13974 = new class_3225(this);
    }

    /** trySleep: not while asleep or dead, the bed within reach and room above it; the bed is the spawn point; not by day, nor near a hostile mob (but in creative); then the player's sleep. */
    public com.mojang.datafixers.util.Either<class_1657.class_1658, com.mojang.datafixers.util.Unit> method_7269(class_2338 pos) {
        class_2350 direction = world.method_8320(pos).method_11654(class_2383.field_11177);
        if (method_6113() || !method_5805()) return com.mojang.datafixers.util.Either.left(class_1657.class_1658.field_7531);
        if (!method_26285(pos, direction)) return com.mojang.datafixers.util.Either.left(class_1657.class_1658.field_7530);
        if (method_26286(pos, direction)) return com.mojang.datafixers.util.Either.left(class_1657.class_1658.field_18592);
        method_26284(world.method_27983(), pos, method_36454(), false, true);
        if (world.method_8530()) return com.mojang.datafixers.util.Either.left(class_1657.class_1658.field_7529);
        if (!method_7337()) {
            // a hostile mob angry at him within 8 blocks across and 5 up or down of the bed
            double x = pos.method_10263() + 0.5, y = pos.method_10264(), z = pos.method_10260() + 0.5;
            if (!world.method_8390(class_1588.class, new class_238(x - 8.0, y - 5.0, z - 8.0, x + 8.0, y + 5.0, z + 8.0), mob -> mob.method_7076(this)).isEmpty())
                return com.mojang.datafixers.util.Either.left(class_1657.class_1658.field_7532);
        }
        return super.method_7269(pos);
    }
    /** isBedWithinRange: either half of the bed. */
    private boolean method_26285(class_2338 pos, class_2350 direction) { return method_26287(pos) || method_26287(pos.method_10093(direction.method_10153())); }
    /** isBedWithinRange: 3 blocks across, 2 up or down from the block's bottom centre. */
    private boolean method_26287(class_2338 pos) {
        return Math.abs(method_23317() - (pos.method_10263() + 0.5)) <= 3.0 && Math.abs(method_23318() - pos.method_10264()) <= 2.0 && Math.abs(method_23321() - (pos.method_10260() + 0.5)) <= 3.0;
    }
    /** isBedObstructed: a block a player would suffocate in above either half. */
    private boolean method_26286(class_2338 pos, class_2350 direction) {
        class_2338 up = pos.method_10084();
        return !method_7326(up) || !method_7326(up.method_10093(direction.method_10153()));
    }
}
