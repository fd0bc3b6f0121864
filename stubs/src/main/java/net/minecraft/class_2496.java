// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SpawnerBlock: its block entity is the mob spawner's, ticking on the server and on the client. */
public class class_2496 extends class_2237 {
    public class_2496(class_4970.class_2251 settings) { super(settings); }
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2636(pos, state); }
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return method_31618(type, class_2591.field_11889, world.method_8608() ? class_2636::method_31696 : class_2636::method_31697);
    }
}
