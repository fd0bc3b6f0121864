// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Entity */
public abstract class class_1297 implements class_1275, class_5568, class_2165, class_9015 {
    /** canModifyAt: most entities may (a player asks the world, see PlayerEntity). */
    public boolean method_36971(class_1937 world, class_2338 pos) { return true; }
    /**
     * A plain name here; Minecraft adds the team's styling and a hover event.
     */
    public class_2561 method_5476() { return method_5477(); }
    public boolean field_27857;
    public boolean field_5960;
    public double field_5969;
    public class_5819 field_5974 = class_5819.method_43047();
    public boolean field_5976;
    public float field_5982;
    public float field_6004;
    public boolean field_6007;
    public int field_6008;
    public class_2945 field_6011;
    public int field_6012;
    public double field_6014;
    public float field_6017;
    public double field_6036;
    public boolean field_6037;
    public float method_17681() { class_4048 d = method_18377(method_18376()); return d == null ? 0 : d.comp_2185(); }
    public float method_17682() { class_4048 d = method_18377(method_18376()); return d == null ? 0 : d.comp_2186(); }
    public boolean method_18276() { return false; }
    public class_4050 method_18376() { return pose; }
    /** getDimensions: the type's size (a player-sized box without a type). */
    public class_4048 method_18377(class_4050 pose) { return type != null ? type.method_18386() : class_4048.method_18384(0.6F, 1.8F); }
    public void method_18380(class_4050 pose) { this.pose = pose; }
    public void method_18382() {}
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    /** setVelocityClient: the velocity the server sent. */
    public void method_5750(double x, double y, double z) { method_18800(x, y, z); }
    public class_243 method_19538() { return new class_243(x, y, z); }
    /** isCrawling: in the swimming pose, not touching water. */
    public boolean method_20448() { return pose == class_4050.field_18079 && !method_5799(); }
    /** bypassesLandingEffects: sneaking. */
    public boolean method_21750() { return method_5715(); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    /** getEyeY: the standing eye height above the feet. */
    public double method_23320() { return y + method_5751(); }
    public double method_23321() { return z; }
    /** getBodyY: the height at that share of the entity's height. */
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }
    public void method_24203(double x, double y, double z) { method_5814(x, y, z); }
    /** On the ground: as the entity's last move found it (Entity.move); for one never moved (a server's player goes by his packets): when the block under the feet has a collision shape (not air, not water). */
    public boolean method_24828() { if (field_5952 != null) return field_5952; if (world == null) return false; class_2338 under = class_2338.method_49637(x, y - 0.01, z); return !world.method_8320(under).method_26220(world, under).method_1110(); }
    private Boolean field_5952;
    public boolean field_5992;
    /**
     * Ignored here; Minecraft stores the flag that isOnGround answers.
     */
    public void method_24830(boolean onGround) {}
    /** hasPortalCooldown: ticks of it left. */
    public boolean method_30230() { return portalCooldown > 0; }
    /**
     * Null here; Minecraft lerps between last tick's position and this one.
     */
    public class_243 method_30950(float delta) { return null; }
    /** discard: remove(DISCARDED). */
    public void method_31472() { method_5650(class_1297.class_5529.field_26999); }
    public class_1923 method_31476() { return new class_1923(method_31477() >> 4, method_31479() >> 4); }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public boolean method_31481() { return removed; }
    public boolean method_32316() { return false; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * Any yaw is kept here; Minecraft refuses a non-finite one.
     */
    public void method_36456(float yaw) { this.yaw = yaw; }
    /**
     * Kept as given; Minecraft refuses a non-finite pitch and clamps it to -90..90.
     */
    public void method_36457(float pitch) { this.pitch = pitch; }
    public class_1937 method_37908() { return world; }
    public boolean method_41328(class_4050 pose) { return false; }
    public boolean method_48105(class_3218 world, double destX, double destY, double destZ, java.util.Set flags, float yaw, float pitch) { return false; }
    public class_8109 method_48923() { return world.method_48963(); }
    /** setPortalCooldown: the ticks the base tick counts down. */
    public void method_51850(int portalCooldown) { this.portalCooldown = portalCooldown; }
    private int portalCooldown;
    public class_9066 method_56072() { return null; }
    /** fall: landing, a fall under way ends on the block landed on (onLandedUpon), then onLanding; in the air, going down adds to the fall distance. */
    protected void method_5623(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition) {
        if (onGround) {
            if (field_6017 > 0.0F) state.method_26204().method_9554(world, state, landedPosition, this, field_6017);
            method_38785();
        } else if (heightDifference < 0.0) {
            field_6017 -= (float) heightDifference;
        }
    }
    /** onLanding: the fall distance back to 0. */
    public void method_38785() { field_6017 = 0.0F; }
    /** isSprinting */
    public boolean method_5624() { return sprinting; }
    /**
     * Null here; Minecraft's Entity answers the neutral sound category.
     */
    public class_3419 method_5634() { return null; }
    public void method_5636(float bodyYaw) {}
    /** setOnFireFor: the seconds as ticks. */
    public void method_5639(float seconds) { method_56073((int) Math.floor(seconds * 20.0F)); }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    /** extinguish: no fire left. */
    public void method_5646() { method_20803(Math.min(0, method_20802())); }
    /** writeNbt: Pos, Motion, Rotation, Invulnerable, UUID, CustomName, NoGravity (when set), Tags, then the entity's own data. */
    public class_2487 method_5647(class_2487 nbt) {
        class_2499 pos = new class_2499(), motion = new class_2499(), rot = new class_2499();
        for (double d : new double[] {x, y, z}) pos.add(class_2489.method_23241(d));
        for (double d : new double[] {velocity.field_1352, velocity.field_1351, velocity.field_1350}) motion.add(class_2489.method_23241(d));
        rot.add(class_2494.method_23244(yaw)); rot.add(class_2494.method_23244(pitch));
        // Minecraft also writes FallDistance, Fire, Air, OnGround and PortalCooldown, among
        // others; none of them is kept here.
        nbt.method_10566("Pos", pos); nbt.method_10566("Motion", motion); nbt.method_10566("Rotation", rot);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_25927("UUID", uuid);
        if (noGravity) nbt.method_10556("NoGravity", true);
        // Plain text here; Minecraft writes JSON text, keeping the name's styling.
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
        if (!tags.isEmpty()) { class_2499 t = new class_2499(); tags.forEach(s -> t.add(class_2519.method_23256(s))); nbt.method_10566("Tags", t); }
        method_5652(nbt);
        return nbt;
    }
    /** setInvisible: the invisible flag (a tracked flag: the players who see it are told). */
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    /**
     * Only this field: Minecraft keeps invisibility as a tracked flag sent to watching players;
     * nothing is sent here.
     */
    private boolean invisible;
    public double method_5649(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    /**
     * Only marks it removed; the reason is dropped, while Minecraft keeps it for shouldSave and
     * saveNbt.
     */
    public void method_5650(class_1297.class_5529 reason) { removed = true; }
    /** readNbt: what writeNbt wrote (a motion over 10 a tick on an axis is taken as 0), then the entity's own data. */
    public void method_5651(class_2487 nbt) {
        class_2499 pos = nbt.method_10554("Pos", 6), motion = nbt.method_10554("Motion", 6), rot = nbt.method_10554("Rotation", 5);
        if (pos.size() == 3) method_5814(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2));
        double[] v = {motion.method_10611(0), motion.method_10611(1), motion.method_10611(2)};
        method_18800(Math.abs(v[0]) > 10.0 ? 0.0 : v[0], Math.abs(v[1]) > 10.0 ? 0.0 : v[1], Math.abs(v[2]) > 10.0 ? 0.0 : v[2]);
        invulnerable = nbt.method_10577("Invulnerable");
        noGravity = nbt.method_10577("NoGravity");
        if (rot.size() == 2) { yaw = ((class_2514) rot.get(0)).value.floatValue(); pitch = ((class_2514) rot.get(1)).value.floatValue(); }
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        // Parsed as plain text, unlike Minecraft, which reads JSON text.
        customName = nbt.method_10545("CustomName") ? class_2561.method_43470(nbt.method_10558("CustomName")) : null;
        tags.clear();
        class_2499 t = nbt.method_10554("Tags", 8);
        for (int i = 0; i < t.size(); i++) tags.add(t.method_10608(i));
        method_5749(nbt);
    }
    public void method_5652(class_2487 nbt) {}
    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) { return class_1269.field_5811; }
    public void method_5665(class_2561 name) { customName = name; }
    public class_5455 method_56673() { return world.method_30349(); }
    public int method_5669() { return air; }
    /** Base tick: the portal cooldown counts down; the water state (updateWaterState), the fluid at the eyes (updateSubmergedInWaterState), then a burning entity that is not fire immune takes onFire damage once a second while the fire burns down (but in lava); one in lava is set on fire by it (setOnFireFromLava) and its fall halves. */
    public void method_5670() {
        if (portalCooldown > 0) portalCooldown--;
        method_5876();
        method_5630();
        if (world == null || world.method_8608()) return;
        if (fireTicks > 0) {
            if (method_5753()) {
                method_20803(fireTicks - 4);
                if (fireTicks < 0) method_5646();
            } else {
                if (fireTicks % 20 == 0 && !method_5771()) method_5643(method_48923().method_48813(), 1.0F);
                method_20803(fireTicks - 1);
            }
        }
        if (method_5771()) {
            method_5730();
            field_6017 *= 0.5F;
        }
    }
    /** setOnFireFromLava: unless fire immune, on fire for 15 seconds and 4 of lava damage. */
    public void method_5730() {
        if (method_5753()) return;
        method_5639(15.0F);
        method_5643(method_48923().method_48817(), 4.0F);
    }
    /**
     * Null here; Minecraft builds a command source at the entity.
     */
    public class_2168 method_5671() { return null; }
    /**
     * False here, so method_5692 never adds a fluid's push; Minecraft's Entity answers true.
     */
    public boolean method_5675() { return false; }
    /**
     * Minecraft also lets a creative player's damage through and spares a fire-immune entity fire
     * damage; neither is checked here.
     */
    public boolean method_5679(class_1282 damageSource) { return removed || invulnerable && !damageSource.method_48789(class_8103.field_42242); }
    public boolean method_5659(class_1927 explosion) { return false; }
    public net.minecraft.server.MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5655() { return invulnerable; }
    public boolean method_5687(int permissionLevel) { return false; }
    protected void method_5693(class_2945.class_9222 builder) {}
    public float method_5705(float tickDelta) { return 0; }
    public double method_5707(class_243 vector) { return method_5649(vector.field_1352, vector.field_1351, vector.field_1350); }
    /**
     * Silent here; Minecraft plays the block's step sound.
     */
    protected void method_5712(class_2338 pos, class_2680 state) {}
    public boolean method_5715() { return sneaking; }
    /** getRotationVector: the unit vector of the entity's pitch and yaw. */
    public class_243 method_5720() { return method_5631(pitch, yaw); }
    /** isTouchingWaterOrRain: touching water, or rained on. */
    public boolean method_5721() { return method_5799() || method_5778(); }
    /** isBeingRainedOn: rain falls at the feet' block or at the block of the box's top. */
    protected boolean method_5778() {
        if (world == null) return false;
        return world.method_8520(method_24515()) || world.method_8520(class_2338.method_49637(x, method_5829().field_1325, z));
    }
    /** updateVelocity: the movement input, turned by the yaw, at that speed, added to the velocity. */
    public void method_5724(float speed, class_243 movementInput) { method_18799(method_18798().method_1019(method_18795(movementInput, speed, yaw))); }
    /** movementInputToVelocity */
    private static class_243 method_18795(class_243 movementInput, float speed, float yaw) {
        double d = movementInput.method_1027();
        if (d < 1.0E-7) return class_243.field_1353;
        class_243 v = (d > 1.0 ? movementInput.method_1029() : movementInput).method_1021(speed);
        double sin = Math.sin(yaw * 0.017453292F), cos = Math.cos(yaw * 0.017453292F);
        return new class_243(v.field_1352 * cos - v.field_1350 * sin, v.field_1351, v.field_1350 * cos + v.field_1352 * sin);
    }
    /** isLogicalSideForUpdatingMovement: whether this side moves the entity (Entity.move by its velocity). Host: the client's own player does (ClientPlayerEntity), and a mob on the server (MobEntity); a server's player goes by his packets. */
    public boolean method_5787() { return false; }
    /** checkDespawn: nothing for an entity (a mob may despawn); the server world calls it before each entity's tick. */
    public void method_5982() {}
    /** getBlockStateAtPos */
    public class_2680 method_55667() { return world.method_8320(method_24515()); }
    public void method_5725(class_2338 pos, float yaw, float pitch) { method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch); }
    /** setSprinting */
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }
    public float method_5739(class_1297 entity) { return (float) Math.sqrt(method_5858(entity)); }
    /** onStoppedTrackingBy: the player's tracker of this entity stopped (the server world's); nothing for an entity. */
    public void method_5742(class_3222 player) {}
    /** onStartedTrackingBy: the player's tracker of this entity started (the server world's); nothing for an entity. */
    public void method_5837(class_3222 player) {}
    /** raycast: the blocks' outlines from the eyes along the look, as far as asked (fluids too when asked). */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 start = method_5836(tickDelta);
        // tickDelta changes nothing: the eyes and the look both ignore it here, where Minecraft
        // lerps them.
        return method_37908().method_17742(new class_3959(start, start.method_1019(method_5828(tickDelta).method_1021(maxDistance)), class_3959.class_3960.field_17559,
                includeFluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }
    public int method_5748() { return 300; }
    public void method_5749(class_2487 nbt) {}
    /** getStandingEyeHeight: the eye height of the pose's dimensions (EntityDimensions: 0.85 of the height unless the type sets one), as calculateDimensions keeps it. */
    public float method_5751() { class_4048 d = method_18377(method_18376()); return d == null ? 0 : d.comp_2187(); }
    public java.util.Set<java.lang.String> method_5752() { return tags; }
    /** isInvisibleTo: a spectator sees everyone; others as the flag says (a team's friendly-invisible sight is left out: no team of the mod shows it). */
    public boolean method_5756(class_1657 player) { return !player.method_7325() && method_5767(); }
    /** isInsideWall: (unless noclip) a box at the eyes, 0.8 of the width wide, meets the collision shape of a block that suffocates. */
    public boolean method_5757() {
        if (field_5960 || world == null) return false;
        float f = method_17681() * 0.8F;
        class_238 box = class_238.method_30048(method_33571(), f, 1.0E-6, f);
        for (class_2338 pos : class_2338.method_10094((int) Math.floor(box.field_1323), (int) Math.floor(box.field_1322), (int) Math.floor(box.field_1321), (int) Math.floor(box.field_1320), (int) Math.floor(box.field_1325), (int) Math.floor(box.field_1324))) {
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26228(world, pos) && class_259.method_1074(state.method_26220(world, pos).method_1096(pos.method_10263(), pos.method_10264(), pos.method_10260()), class_259.method_1078(box), class_247.field_16896)) return true;
        }
        return false;
    }
    /** canBeSpectated: any player may track the entity (a server player says otherwise of spectators). */
    public boolean method_5680(class_3222 spectator) { return true; }
    /** addVelocity */
    public void method_5762(double deltaX, double deltaY, double deltaZ) { velocity = velocity.method_1031(deltaX, deltaY, deltaZ); }
    public boolean method_5765() { return vehicle != null; }
    /** isInvisible: the invisible flag. */
    public boolean method_5767() { return invisible; }
    public void method_5768() {}
    /** isInLava: the box reached into lava at the last updateWaterState. */
    public boolean method_5771() { return inLava; }
    /** Tick: the base tick. */
    public void method_5773() { method_5670(); }
    /** dropStack: an item entity at the entity's feet, in its world (none for an empty stack or on the client). */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world == null || world.method_8608()) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        item.method_6988();
        world.method_8649(item);
        return item;
    }
    /** isSubmergedIn: the fluid at the eyes (updateSubmergedInWaterState) is of the tag. */
    public boolean method_5777(class_6862<class_3611> fluidTag) { return submergedIn != null && submergedIn.method_15767(fluidTag); }
    public boolean method_5780(java.lang.String tag) { return tags.add(tag); }
    public class_268 method_5781() { return world == null || world.method_8428() == null ? null : world.method_8428().method_1164(method_5820()); }
    public boolean method_5782() { return !passengers.isEmpty(); }
    /**
     * No sound here; Minecraft plays it unless the entity is silent.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {}
    /**
     * move: the movement cut short by the blocks in the way (adjustMovementForCollisions), the new position; a cut across
     * is a horizontal collision, a cut up or down a vertical one (going down: on the ground); the fall on the landing block;
     * the velocity stops along the axes cut across, and the block landed on takes the landing (onEntityLand); then each
     * block the box is in gets onEntityCollision (checkBlockCollision).
     * A slowing (slowMovement) first multiplies the movement, once, and stops the velocity.
     */
    public void method_5784(class_1313 movementType, class_243 movement) {
        // field_5960 is not checked; Minecraft's move only shifts a noclip entity, without
        // collisions.
        if (field_17046.method_1027() > 1.0E-7) {
            movement = movement.method_18805(field_17046.field_1352, field_17046.field_1351, field_17046.field_1350);
            field_17046 = class_243.field_1353;
            method_18799(class_243.field_1353);
        }
        class_243 moved = method_17835(movement);
        if (moved.method_1027() > 1.0E-7) method_5814(x + moved.field_1352, y + moved.field_1351, z + moved.field_1350);
        boolean cutX = Math.abs(movement.field_1352 - moved.field_1352) >= 1.0E-5, cutZ = Math.abs(movement.field_1350 - moved.field_1350) >= 1.0E-5;
        field_5976 = cutX || cutZ;
        field_5992 = movement.field_1351 != moved.field_1351;
        field_5952 = field_5992 && movement.field_1351 < 0.0;
        class_2338 landing = class_2338.method_49637(x, y - 0.2, z);
        class_2680 state = world.method_8320(landing);
        method_5623(moved.field_1351, field_5952, state, landing);
        if (removed) return;
        if (field_5976) method_18800(cutX ? 0.0 : velocity.field_1352, velocity.field_1351, cutZ ? 0.0 : velocity.field_1350);
        if (field_5992) state.method_26204().method_9502(world, this);
        method_5852();
    }
    /** shouldSave: not removed, riding nothing, and no player riding it (a player's vehicle goes with him). */
    public boolean method_31746() { return !removed && vehicle == null && passengers.stream().noneMatch(p -> p instanceof class_1657); }
    /**
     * Any removal stops saving here; Minecraft still saves an entity removed by being unloaded
     * with its chunk.
     */
    public boolean method_5786(class_2487 nbt) { if (removed) return false; nbt.method_10582("id", class_1299.method_5890(type).toString()); method_5647(nbt); return true; }
    public boolean method_5799() { return field_5957; }
    /**
     * Ignored here; Minecraft keeps a silent flag that mutes the entity's sounds.
     */
    public void method_5803(boolean silent) {}
    public boolean method_5805() { return !removed; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); this.yaw = yaw; this.pitch = pitch; }
    public boolean method_5809() { return !method_5753() && fireTicks > 0; }
    public boolean method_5810() { return false; }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** isInsideWaterOrBubbleColumn: touching water (the host has no bubble column block). */
    public boolean method_5816() { return method_5799(); }
    /** getRotationVec: the unit vector the entity faces (its pitch and yaw). */
    public class_243 method_5828(float tickDelta) { return method_5631(pitch, yaw); }
    /** getRotationVector: the unit vector that pitch and yaw face. */
    protected final class_243 method_5631(float pitch, float yaw) {
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    /** getCameraPosVec: the eyes (the host keeps no last tick's position to lerp from). */
    public class_243 method_5836(float tickDelta) { return method_33571(); }
    public class_2945 method_5841() { return field_6011; }
    /** slowMovement: the fall ends and the next move is multiplied by the multiplier. */
    public void method_5844(class_2680 state, class_243 multiplier) { method_38785(); field_17046 = multiplier; }
    protected class_243 field_17046 = class_243.field_1353;
    public java.lang.String method_5845() { return uuid.toString(); }
    public void method_5847(float headYaw) {}
    /** stopRiding: dismountVehicle. */
    public void method_5848() { method_29239(); }
    public class_1297 method_5854() { return vehicle; }
    public void method_5855(int air) { this.air = air; }
    private int air = 300;
    public double method_5858(class_1297 entity) { return method_5649(entity.x, entity.y, entity.z); }
    /** requestTeleport: on the server, the entity is put there (a player by a teleport, see ServerPlayerEntity). */
    public void method_5859(double destX, double destY, double destZ) { if (world != null && !world.method_8608()) method_5808(destX, destY, destZ, yaw, pitch); }
    public class_1299<?> method_5864() { return type; }
    /** isSubmergedInWater: the eyes in water (updateSubmergedInWaterState) while touching it. */
    public boolean method_5869() { return method_5777(class_3486.field_15517) && method_5799(); }
    public float method_5871() { return 0; }
    /** startRiding: not the same vehicle again nor one riding this; unforced, the vehicle must take the passenger; leaves the old vehicle first. */
    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == vehicle) return false;
        for (class_1297 e = entity; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        if (!force && !entity.method_5818(this)) return false;
        if (method_5765()) method_5848();
        vehicle = entity;
        vehicle.method_5627(this);
        return true;
    }
    /** setNoGravity / hasNoGravity: the no-gravity flag. */
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5740() { return noGravity; }
    private boolean noGravity;
    public void method_5880(boolean visible) {}
    public class_5819 method_59922() { return field_5974; }
    public boolean method_6034() { return false; }
    public boolean method_7325() { return false; }
    public int method_5628() { return id; }
    /** setId */
    public void method_5838(int id) { this.id = id; }
    public java.util.UUID method_5667() { return uuid; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    /**
     * Built from the type's size, so the pose never changes it, unlike Minecraft's box (a
     * crouching player is lower there).
     */
    public class_238 method_5829() { float w = type == null ? 0.6F : type.method_18386().comp_2185 / 2, h = type == null ? 1.8F : type.method_18386().comp_2186; return new class_238(x - w, y, z - w, x + w, y + h, z + w); }
    public class_2561 method_5477() { return customName != null ? customName : type == null ? class_2561.method_43470("entity") : type.method_5897(); }
    public boolean method_16914() { return customName != null; }
    public class_2561 method_5797() { return customName; }
    /**
     * The name here; Minecraft's Entity answers its UUID string (a player his profile name), so
     * teams are looked up differently.
     */
    public java.lang.String method_5820() { return method_5477().getString(); }
    // Host: the entity's own state (NBT: Pos, Rotation, UUID, CustomName as a plain string, Tags).
    private static final java.util.concurrent.atomic.AtomicInteger CURRENT_ID = new java.util.concurrent.atomic.AtomicInteger();
    private int id = CURRENT_ID.incrementAndGet();
    protected java.util.UUID uuid = java.util.UUID.randomUUID();
    private class_1299<?> type;
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    protected boolean removed, invulnerable;
    private class_2561 customName;
    private final java.util.Set<String> tags = new java.util.HashSet<>();
    protected class_1297() {}
    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        field_6011 = builder.method_56911();
    }


    // Host: riding (vehicle and passengers).
    private class_1297 vehicle;
    private final java.util.List<class_1297> passengers = new java.util.ArrayList<>();
    public java.util.List<class_1297> method_5685() { return java.util.List.copyOf(passengers); }
    /** canAddPassenger: one passenger at most. */
    protected boolean method_5818(class_1297 passenger) { return passengers.isEmpty(); }
    protected void method_5627(class_1297 passenger) {
        if (passenger.method_5854() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(passenger);
    }
    protected void method_5793(class_1297 passenger) {
        if (passenger.vehicle == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        // Minecraft also gives the leaving passenger a 60-tick riding cooldown; none is kept here.
        passengers.remove(passenger);
    }
    public void method_29239() {
        if (vehicle == null) return;
        class_1297 old = vehicle;
        vehicle = null;
        old.method_5793(this);
    }
    // Host: fire (ticks left burning; the base tick burns it down).
    private int fireTicks;
    public int method_20802() { return fireTicks; }
    public void method_20803(int fireTicks) { this.fireTicks = fireTicks; }
    /** setOnFireForTicks: never shortens a longer fire. */
    public void method_56073(int ticks) { if (fireTicks < ticks) method_20803(ticks); }
    /** isFireImmune: as its type says. */
    public boolean method_5753() { return type != null && type.method_19946(); }
    /** interact: using an entity does nothing by default. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /** checkBlockCollision (the end of move): each block the box is inside of gets onEntityCollision. */
    protected void method_5852() {
        class_238 box = method_5829();
        class_2338 from = class_2338.method_49637(box.field_1323 + 1.0E-5, box.field_1322 + 1.0E-5, box.field_1321 + 1.0E-5);
        class_2338 to = class_2338.method_49637(box.field_1320 - 1.0E-5, box.field_1325 - 1.0E-5, box.field_1324 - 1.0E-5);
        for (int i = from.method_10263(); i <= to.method_10263(); i++) {
            for (int j = from.method_10264(); j <= to.method_10264(); j++) {
                for (int k = from.method_10260(); k <= to.method_10260(); k++) {
                    class_2338 pos = new class_2338(i, j, k);
                    world.method_8320(pos).method_26178(world, pos, this);
                }
            }
        }
    }

    // Host: the pose (Minecraft's tracked POSE), whether touching water, whether in lava.
    private class_4050 pose = class_4050.field_18076;
    protected boolean field_5957;
    private boolean inLava;

    /** updateWaterState (from baseTick): water (checkWaterState: touching it or not), then lava; touching either. */
    protected boolean method_5876() {
        field_5957 = method_5692(class_3486.field_15517, 0.014);
        // Minecraft uses 0.007 here in an ultrawarm dimension; this stub always uses the other
        // speed.
        inLava = method_5692(class_3486.field_15518, 0.0023333333333333335);
        return field_5957 || inLava;
    }

    /** The fluid the eyes are in (Minecraft keeps its tags, submergedFluidTag); null when none. */
    private class_3610 submergedIn;
    /** updateSubmergedInWaterState: the fluid of the block a ninth below the eyes, when its surface is above that point. */
    private void method_5630() {
        submergedIn = null;
        if (world == null) return;
        double eye = method_23320() - 0.1111111119389534;
        class_2338 pos = class_2338.method_49637(x, eye, z);
        class_3610 fluid = world.method_8316(pos);
        if (!fluid.method_15769() && pos.method_10264() + fluid.method_15763(world, pos) > eye) submergedIn = fluid;
    }

    /**
     * updateMovementInFluid: the fluid of that tag the box reaches into; when the entity is pushed by fluids, their flow
     * (weaker where shallow) is averaged and added to the velocity, scaled by the speed. Returns whether the box is in it.
     */
    public boolean method_5692(class_6862<class_3611> tag, double speed) {
        if (world == null) return false;
        class_238 box = method_5829().method_1011(0.001);
        int i = (int) Math.floor(box.field_1323), j = (int) Math.ceil(box.field_1320), k = (int) Math.floor(box.field_1322);
        int l = (int) Math.ceil(box.field_1325), m = (int) Math.floor(box.field_1321), n = (int) Math.ceil(box.field_1324);
        double height = 0.0;
        boolean pushed = method_5675(), in = false;
        class_243 flow = class_243.field_1353;
        int count = 0;
        for (int x = i; x < j; x++) {
            for (int y = k; y < l; y++) {
                for (int z = m; z < n; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_3610 fluid = world.method_8316(pos);
                    if (!fluid.method_15767(tag)) continue;
                    double top = y + fluid.method_15763(world, pos);
                    if (top < box.field_1322) continue;
                    in = true;
                    height = Math.max(top - box.field_1322, height);
                    if (pushed) {
                        class_243 v = fluid.method_15758(world, pos);
                        if (height < 0.4) v = v.method_1021(height);
                        flow = flow.method_1019(v);
                        count++;
                    }
                }
            }
        }
        if (flow.method_1033() > 0.0) {
            if (count > 0) flow = flow.method_1021(1.0 / count);
            if (!(this instanceof class_1657)) flow = flow.method_1029();
            class_243 velocity = method_18798();
            flow = flow.method_1021(speed);
            if (Math.abs(velocity.field_1352) < 0.003 && Math.abs(velocity.field_1350) < 0.003 && flow.method_1033() < 0.0045) flow = flow.method_1029().method_1021(0.0045);
            method_18799(velocity.method_1019(flow));
        }
        return in;
    }

    /**
     * adjustMovementForCollisions: the movement cut short where the box would run into the collision shape of a block in
     * its way: up or down first, then along the longer horizontal axis, then the other (the host has no stepping up).
     */
    class_243 method_17835(class_243 movement) {
        // Blocks only; Minecraft also stops the box at the world border and at entities with
        // collision boxes.
        if (movement.method_1027() == 0.0 || world == null) return movement;
        class_238 box = method_5829();
        class_238 swept = box.method_991(box.method_997(movement));
        java.util.List<class_238> shapes = new java.util.ArrayList<>();
        for (int i = (int) Math.floor(swept.field_1323); i <= (int) Math.floor(swept.field_1320); i++) {
            for (int j = (int) Math.floor(swept.field_1322) - 1; j <= (int) Math.floor(swept.field_1325); j++) {
                for (int k = (int) Math.floor(swept.field_1321); k <= (int) Math.floor(swept.field_1324); k++) {
                    class_2338 pos = new class_2338(i, j, k);
                    for (class_238 part : world.method_8320(pos).method_26220(world, pos).method_1090()) shapes.add(part.method_989(i, j, k));
                }
            }
        }
        double dx = movement.field_1352, dy = movement.field_1351, dz = movement.field_1350;
        if (dy != 0.0) { dy = maxOffset(1, box, shapes, dy); box = box.method_989(0, dy, 0); }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0) { dz = maxOffset(2, box, shapes, dz); box = box.method_989(0, 0, dz); }
        if (dx != 0.0) { dx = maxOffset(0, box, shapes, dx); box = box.method_989(dx, 0, 0); }
        if (!zFirst && dz != 0.0) dz = maxOffset(2, box, shapes, dz);
        return new class_243(dx, dy, dz);
    }

    /** VoxelShapes.calculateMaxOffset: how far the box may go along the axis (0 x, 1 y, 2 z) before a shape it overlaps on the other two axes. */
    private static double maxOffset(int axis, class_238 box, java.util.List<class_238> shapes, double offset) {
        double[] min = {box.field_1323, box.field_1322, box.field_1321}, max = {box.field_1320, box.field_1325, box.field_1324};
        for (class_238 s : shapes) {
            double[] smin = {s.field_1323, s.field_1322, s.field_1321}, smax = {s.field_1320, s.field_1325, s.field_1324};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) if (a != axis && (smax[a] <= min[a] + 1.0E-7 || smin[a] >= max[a] - 1.0E-7)) overlaps = false;
            if (!overlaps) continue;
            if (offset > 0.0 && smin[axis] >= max[axis] - 1.0E-7) offset = Math.min(offset, smin[axis] - max[axis]);
            else if (offset < 0.0 && smax[axis] <= min[axis] + 1.0E-7) offset = Math.max(offset, smax[axis] - min[axis]);
        }
        return offset;
    }

    /** isSwimming: the swimming flag (the host sets none). */
    public boolean method_5681() { return false; }

    /** canHit: whether a projectile or a look may hit it (not by default). */
    public boolean method_5863() { return false; }
    /** canBeHitByProjectile: alive and hittable. */
    public boolean method_49108() { return method_5805() && method_5863(); }

    /** onPlayerCollision: a player's box touched this entity; nothing by default. */
    public void method_5694(class_1657 player) {}

    /** entity/Entity$RemovalReason */
    public static enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;
    }

    // Host: sneaking (the player's sneak input).
    private boolean sneaking;
    // Host: sprinting (the sprinting flag).
    private boolean sprinting;
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
}
