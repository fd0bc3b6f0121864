// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/particle/SpriteBillboardParticle */
public abstract class class_4003 extends class_3940 {
    /**
     * Empty bodies here, unlike Minecraft, whose setters store the sprite.
     */
    public void method_18140(class_4002 spriteProvider) {}
    public void method_18141(class_1058 sprite) {}
    public void method_18142(class_4002 spriteProvider) {}
    protected class_4003(class_638 world, double x, double y, double z) { super(world, x, y, z); }
    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { super(world, x, y, z, velocityX, velocityY, velocityZ); }
}
