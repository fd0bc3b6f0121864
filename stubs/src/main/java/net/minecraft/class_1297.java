// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Entity */
public abstract class class_1297 implements class_1275, class_5568, class_2165, class_9015 {
    public boolean method_36971(class_1937 world, class_2338 pos) { return false; }
    public class_2561 method_5476() { return null; }
    public boolean field_27857;
    public boolean field_5960;
    public double field_5969;
    public class_5819 field_5974;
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
    public float method_17681() { return 0; }
    public float method_17682() { return 0; }
    public boolean method_18276() { return false; }
    public class_4050 method_18376() { return null; }
    public class_4048 method_18377(class_4050 pose) { return null; }
    public void method_18380(class_4050 pose) {}
    public void method_18382() {}
    public class_243 method_18798() { return null; }
    public void method_18799(class_243 velocity) {}
    public void method_18800(double x, double y, double z) {}
    public class_243 method_19538() { return null; }
    public boolean method_20448() { return false; }
    public boolean method_21750() { return false; }
    public double method_23317() { return 0; }
    public double method_23318() { return 0; }
    public double method_23320() { return 0; }
    public double method_23321() { return 0; }
    public double method_23323(double heightScale) { return 0; }
    public void method_24203(double x, double y, double z) {}
    public boolean method_24828() { return false; }
    public void method_24830(boolean onGround) {}
    public boolean method_30230() { return false; }
    public class_243 method_30950(float delta) { return null; }
    public void method_31472() {}
    public class_1923 method_31476() { return null; }
    public int method_31477() { return 0; }
    public int method_31478() { return 0; }
    public int method_31479() { return 0; }
    public boolean method_31481() { return false; }
    public boolean method_32316() { return false; }
    public class_243 method_33571() { return null; }
    public void method_33574(class_243 pos) {}
    public float method_36454() { return 0; }
    public float method_36455() { return 0; }
    public void method_36456(float yaw) {}
    public void method_36457(float pitch) {}
    public class_1937 method_37908() { return null; }
    public boolean method_41328(class_4050 pose) { return false; }
    public boolean method_48105(class_3218 world, double destX, double destY, double destZ, java.util.Set flags, float yaw, float pitch) { return false; }
    public class_8109 method_48923() { return null; }
    public void method_51850(int portalCooldown) {}
    public class_9066 method_56072() { return null; }
    protected void method_5623(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition) {}
    public boolean method_5624() { return false; }
    public class_3419 method_5634() { return null; }
    public void method_5636(float bodyYaw) {}
    public void method_5639(float seconds) {}
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public void method_5646() {}
    public class_2487 method_5647(class_2487 nbt) { return null; }
    public void method_5648(boolean invisible) {}
    public double method_5649(double x, double y, double z) { return 0; }
    public void method_5650(class_1297.class_5529 reason) {}
    public void method_5651(class_2487 nbt) {}
    public void method_5652(class_2487 nbt) {}
    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) { return null; }
    public void method_5665(class_2561 name) {}
    public class_5455 method_56673() { return null; }
    public int method_5669() { return 0; }
    public void method_5670() {}
    public class_2168 method_5671() { return null; }
    public boolean method_5675() { return false; }
    public boolean method_5679(class_1282 damageSource) { return false; }
    public net.minecraft.server.MinecraftServer method_5682() { return null; }
    public void method_5684(boolean invulnerable) {}
    public boolean method_5687(int permissionLevel) { return false; }
    protected void method_5693(class_2945.class_9222 builder) {}
    public float method_5705(float tickDelta) { return 0; }
    public double method_5707(class_243 vector) { return 0; }
    protected void method_5712(class_2338 pos, class_2680 state) {}
    public boolean method_5715() { return false; }
    public class_243 method_5720() { return null; }
    public boolean method_5721() { return false; }
    public void method_5724(float speed, class_243 movementInput) {}
    public void method_5725(class_2338 pos, float yaw, float pitch) {}
    public void method_5728(boolean sprinting) {}
    public class_2350 method_5735() { return null; }
    public float method_5739(class_1297 entity) { return 0; }
    public void method_5742(class_3222 player) {}
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) { return null; }
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }
    public int method_5748() { return 0; }
    public void method_5749(class_2487 nbt) {}
    public float method_5751() { return 0; }
    public java.util.Set<java.lang.String> method_5752() { return null; }
    public boolean method_5756(class_1657 player) { return false; }
    public boolean method_5757() { return false; }
    public void method_5762(double deltaX, double deltaY, double deltaZ) {}
    public boolean method_5765() { return false; }
    public boolean method_5767() { return false; }
    public void method_5768() {}
    public boolean method_5771() { return false; }
    public void method_5773() {}
    public class_1542 method_5775(class_1799 stack) { return null; }
    public boolean method_5777(class_6862<class_3611> fluidTag) { return false; }
    public boolean method_5780(java.lang.String tag) { return false; }
    public class_268 method_5781() { return null; }
    public boolean method_5782() { return false; }
    public void method_5783(class_3414 sound, float volume, float pitch) {}
    public void method_5784(class_1313 movementType, class_243 movement) {}
    public boolean method_5786(class_2487 nbt) { return false; }
    public boolean method_5799() { return false; }
    public void method_5803(boolean silent) {}
    public boolean method_5805() { return false; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {}
    public boolean method_5809() { return false; }
    public boolean method_5810() { return false; }
    public void method_5814(double x, double y, double z) {}
    public boolean method_5816() { return false; }
    public class_243 method_5828(float tickDelta) { return null; }
    public class_243 method_5836(float tickDelta) { return null; }
    public class_2945 method_5841() { return null; }
    public void method_5844(class_2680 state, class_243 multiplier) {}
    public java.lang.String method_5845() { return null; }
    public void method_5847(float headYaw) {}
    public void method_5848() {}
    public class_1297 method_5854() { return null; }
    public void method_5855(int air) {}
    public double method_5858(class_1297 entity) { return 0; }
    public void method_5859(double destX, double destY, double destZ) {}
    public class_1299<?> method_5864() { return null; }
    public boolean method_5869() { return false; }
    public float method_5871() { return 0; }
    public boolean method_5873(class_1297 entity, boolean force) { return false; }
    public void method_5875(boolean noGravity) {}
    public void method_5880(boolean visible) {}
    public class_5819 method_59922() { return null; }
    public boolean method_6034() { return false; }
    public boolean method_7325() { return false; }
    protected class_1297() {}
    public class_1297(class_1299<?> type, class_1937 world) {}

    /** entity/Entity$RemovalReason */
    public static enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;
    }
}
