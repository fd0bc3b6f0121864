// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Map;

/** nbt/NbtCompound */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries;

    public class_2487() { this(new java.util.HashMap<>()); }
    public class_2487(Map<java.lang.String, class_2520> entries) { this.entries = entries; }

    private Number num(String key) { return entries.get(key) instanceof class_2514 n ? n.value : 0; }
    public long method_10537(java.lang.String key) { return num(key).longValue(); }
    public void method_10539(java.lang.String key, int... value) { entries.put(key, new class_2495(value)); }
    public java.util.Set<java.lang.String> method_10541() { return entries.keySet(); }
    public void method_10544(java.lang.String key, long value) { entries.put(key, class_2503.method_23251(value)); }
    public boolean method_10545(java.lang.String key) { return entries.containsKey(key); }
    public byte[] method_10547(java.lang.String key) { return entries.get(key) instanceof class_2479 a ? a.value : new byte[0]; }
    public void method_10548(java.lang.String key, float value) { entries.put(key, class_2494.method_23244(value)); }
    public void method_10549(java.lang.String key, double value) { entries.put(key, class_2489.method_23241(value)); }
    public int method_10550(java.lang.String key) { return num(key).intValue(); }
    public void method_10551(java.lang.String key) { entries.remove(key); }
    public class_2487 method_10553() {
        Map<String, class_2520> copy = new java.util.HashMap<>();
        entries.forEach((k, v) -> copy.put(k, v.method_10707()));
        return new class_2487(copy);
    }
    public class_2520 method_10707() { return method_10553(); }
    public class_2499 method_10554(java.lang.String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }
    public void method_10556(java.lang.String key, boolean value) { method_10567(key, (byte) (value ? 1 : 0)); }
    public java.lang.String method_10558(java.lang.String key) { return entries.get(key) instanceof class_2519 s ? s.value : ""; }
    public int[] method_10561(java.lang.String key) { return entries.get(key) instanceof class_2495 a ? a.value : new int[0]; }
    public class_2487 method_10562(java.lang.String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public void method_10564(java.lang.String key, long... value) { entries.put(key, new class_2501(value)); }
    public long[] method_10565(java.lang.String key) { return entries.get(key) instanceof class_2501 a ? a.value : new long[0]; }
    public class_2520 method_10566(java.lang.String key, class_2520 element) { return entries.put(key, element); }
    public void method_10567(java.lang.String key, byte value) { entries.put(key, class_2481.method_23233(value)); }
    public void method_10569(java.lang.String key, int value) { entries.put(key, class_2497.method_23247(value)); }
    public void method_10575(java.lang.String key, short value) { entries.put(key, class_2516.method_23254(value)); }
    public short method_10568(java.lang.String key) { return num(key).shortValue(); }
    public void method_10570(java.lang.String key, byte... value) { entries.put(key, new class_2479(value)); }
    public boolean method_10573(java.lang.String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.method_10711() == type || type == 99 && e instanceof class_2514);
    }
    public double method_10574(java.lang.String key) { return num(key).doubleValue(); }
    public boolean method_10577(java.lang.String key) { return num(key).byteValue() != 0; }
    public class_2520 method_10580(java.lang.String key) { return entries.get(key); }
    public void method_10582(java.lang.String key, java.lang.String value) { entries.put(key, class_2519.method_23256(value)); }
    public float method_10583(java.lang.String key) { return num(key).floatValue(); }
    public java.util.UUID method_25926(java.lang.String key) { return class_2512.method_25930(entries.get(key)); }
    public void method_25927(java.lang.String key, java.util.UUID value) { entries.put(key, class_2512.method_25929(value)); }
    public boolean method_25928(java.lang.String key) { return entries.get(key) instanceof class_2495 a && a.value.length == 4; }
    public boolean method_33133() { return entries.isEmpty(); }
    public byte method_10571(java.lang.String key) { return num(key).byteValue(); }
    public byte method_10711() { return 10; }
    /** getSizeInBytes: 48, and for each entry 28 and 2 a char of its key, 36, and its value's own. */
    public int method_47988() { int size = 48; for (Map.Entry<String, class_2520> e : entries.entrySet()) size += 28 + 2 * e.getKey().length() + 36 + e.getValue().method_47988(); return size; }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    /**
     * Gives the Map's form, such as {key=value}, not the SNBT text that Minecraft's compound
     * prints.
     */
    @Override public String toString() { return entries.toString(); }
}
