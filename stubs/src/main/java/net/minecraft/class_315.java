// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/GameOptions: host, kept in memory only. */
public class class_315 {
    public boolean field_1837 = true;
    public boolean field_1842;
    public class_1157 field_1875 = class_1157.field_5653;
    public java.util.List<java.lang.String> field_1887 = new java.util.ArrayList<>();
    public class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");
    public class_304 field_1913 = new class_304("key.left", 65, "key.categories.movement");
    public class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement");
    public class_304 field_1849 = new class_304("key.right", 68, "key.categories.movement");
    public class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement");
    public class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement");
    public class_304 field_1867 = new class_304("key.sprint", 341, "key.categories.movement");
    public class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
    public float method_1630(class_3419 category) { return 1; }
    public void method_1640() {}
    public void method_1641(class_304 key, class_3675.class_306 code) { key.field_1655 = code; }
    public class_5498 method_31044() { return null; }
    private final class_7172<Integer> fov = new class_7172<>();
    { fov.method_41748(70); }
    public class_7172<Integer> method_41808() { return fov; }
    public class_7172<Boolean> method_42447() { return null; }
    public class_7172<Boolean> method_42448() { return null; }
    private final class_7172<Integer> guiScale = new class_7172<>();
    { guiScale.method_41748(2); }
    public class_7172<Integer> method_42474() { return guiScale; }
    private final class_7172<class_4066> particles = new class_7172<>();
    { particles.method_41748(class_4066.field_18197); }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Integer> method_42503() { return null; }
    private final java.util.Map<class_3419, class_7172<Double>> volumes = new java.util.EnumMap<>(class_3419.class);
    public class_7172<Double> method_45578(class_3419 category) {
        return volumes.computeIfAbsent(category, c -> {
            class_7172<Double> volume = new class_7172<>();
            volume.method_41748(1.0);
            return volume;
        });
    }
    /** refreshResourcePacks: the enabled packs, the game's own left out. */
    public void method_49598(class_3283 resourcePackManager) {
        field_1887.clear();
        for (String id : resourcePackManager.method_29210()) if (!id.equals("vanilla")) field_1887.add(id);
    }
    public class_315() {}
}
