// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/LivingEntityRenderer */
public abstract class class_922<T,M> extends class_897<T> implements class_3883<T,M> {
    public class_583 field_4737;
    protected void method_4042(class_1309 entity, class_4587 matrices, float amount) {}
    public boolean method_4046(class_3887 feature) { return false; }
    public void method_4054(class_1309 arg0, float arg1, float arg2, class_4587 arg3, class_4597 arg4, int arg5) {}
    protected class_922() {}
}
