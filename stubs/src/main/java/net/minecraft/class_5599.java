// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/render/entity/model/EntityModelLoader
 *
 * The layers' model data, as EntityModels gives it on reload: here the player's layers.
 */
public class class_5599 {
    private final java.util.Map<class_5601, class_5607> models = new java.util.HashMap<>();

    public class_630 method_32072(class_5601 layer) {
        class_5607 data = models.get(layer);
        if (data == null) throw new java.lang.IllegalArgumentException("No model for layer " + layer);
        return data.method_32109();
    }
    public class_5599() {
        models.put(class_5602.field_27577, class_5607.method_32110(class_591.method_32028(null, false), 64, 64));
        models.put(class_5602.field_27581, class_5607.method_32110(class_591.method_32028(null, true), 64, 64));
        for (class_5601 armour : new class_5601[] {class_5602.field_27579, class_5602.field_27580, class_5602.field_27582, class_5602.field_27583}) {
            models.put(armour, class_5607.method_32110(class_572.method_32011(null, 0f), 64, 32));
        }
    }
}
