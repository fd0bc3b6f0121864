// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/LivingEntity */
public abstract class class_1309 extends class_1297 implements class_8149 {
    protected boolean field_6282;
    protected float field_6253;
    public class_2561 method_5476() { return null; }
    public class_8080 field_42108;
    public float field_6212;
    public float field_6220;
    public int field_6235;
    public int field_6238;
    public float field_6241;
    public float field_6250;
    public int field_6254;
    public class_1657 field_6258;
    public float field_6259;
    public boolean field_6272;
    public float field_6283;
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {}
    protected void method_16080(class_3218 world, class_1282 damageSource) {}
    public void method_18400() {}
    public class_2350 method_18401() { return null; }
    protected boolean method_27071() { return false; }
    public boolean method_29504() { return false; }
    public class_1304 method_32326(class_1799 stack) { return null; }
    public boolean method_37222(class_1293 effect, class_1297 source) { return method_6092(effect); }
    public double method_45325(class_6880<class_1320> attribute) { return 0; }
    public float method_55693() { return 0; }
    protected class_4048 method_55694(class_4050 pose) { return null; }
    public static class_1304 method_56079(class_1268 hand) { return null; }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public boolean method_56992() { return false; }
    public class_1324 method_5996(class_6880<class_1320> attribute) { return null; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    protected class_3414 method_6002() { return null; }
    public void method_6005(double strength, double x, double z) {}
    /** Movement: the AI on the server, then travel by the movement input. */
    public void method_6007() {
        if (world != null && !world.method_8608()) method_6023();
        method_6091(new class_243(field_6212, 0, field_6250));
    }
    protected void method_6023() {}
    /** Base tick: air is lost under water and won back on land. */
    public void method_5670() {
        super.method_5670();
        if (method_5805()) {
            if (method_5777(class_3486.field_15517)) method_5855(method_6130(method_5669()));
            else if (method_5669() < method_5748()) method_5855(method_6064(method_5669()));
        }
    }
    protected int method_6130(int air) { return air - 1; }
    protected int method_6064(int air) { return Math.min(air + 4, method_5748()); }
    public void method_5773() { super.method_5773(); method_6007(); }
    protected class_3414 method_6011(class_1282 source) { return null; }
    public boolean method_6012() { return false; }
    protected void method_6013(class_1282 damageSource) {}
    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }
    public float method_6017() { return 0; }
    public void method_6019(class_1268 hand) {}
    public float method_6024(float tickDelta) { return 0; }
    public void method_6025(float amount) {}
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();
    public java.util.Collection<class_1293> method_6026() { return effects.values(); }
    public float method_6029() { return 0; }
    public float method_6032() { return 0; }
    public void method_6033(float health) {}
    public void method_6043() {}
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public boolean method_6054() { return false; }
    public boolean method_6057(class_1297 entity) { return false; }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public float method_6063() { return 0; }
    public void method_6073(float absorptionAmount) {}
    protected void method_6074(class_1282 source, float amount) {}
    public void method_6078(class_1282 damageSource) {}
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1282 method_6081() { return null; }
    public boolean method_6082(double x, double y, double z, boolean particleEffects) { return false; }
    protected void method_6087(class_1297 entity) {}
    public void method_6091(class_243 movementInput) { method_26318(movementInput, 0.91F); }
    /** The input turned into velocity (the host moves nothing: move is empty). */
    public class_243 method_26318(class_243 movementInput, float slipperiness) {
        method_5724(0.1F * slipperiness, movementInput);
        method_18799(method_18801(method_18798()));
        method_5784(class_1313.field_6308, method_18798());
        return method_18798();
    }
    private class_243 method_18801(class_243 motion) {
        if (!method_6101()) return motion;
        return new class_243(Math.clamp(motion.field_1352, -0.15, 0.15), Math.max(motion.field_1351, -0.15), Math.clamp(motion.field_1350, -0.15, 0.15));
    }
    public boolean method_6092(class_1293 effect) { effects.put(effect.method_5579(), effect); return true; }
    public boolean method_6094() { return false; }
    public int method_6096() { return 0; }
    public boolean method_6101() { return false; }
    protected float method_6107() { return 0; }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public boolean method_6113() { return false; }
    public void method_6116(class_1304 slot, class_1799 oldStack, class_1799 newStack) {}
    private final java.util.EnumMap<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public boolean method_6121(class_1297 target) { return false; }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public boolean method_6123() { return false; }
    public boolean method_6128() { return false; }
    /** The attributes the mod names (max health, knockback resistance, movement speed); vanilla adds more. */
    public static class_5132.class_5133 method_26827() { return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718).method_26867(class_5134.field_23719); }
    protected class_1309() {}
    protected class_1309(class_1299<? extends class_1309> entityType, class_1937 world) { super(entityType, world); }
}
