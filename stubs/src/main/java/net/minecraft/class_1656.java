// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/PlayerAbilities */
public class class_1656 {
    public boolean field_7476 = true;
    public boolean field_7477;
    public boolean field_7478;
    public boolean field_7479;
    public boolean field_7480;
    private float flySpeed = 0.05F;
    public void method_7248(float flySpeed) { this.flySpeed = flySpeed; }
    public float method_7252() { return flySpeed; }
    public class_1656() {}
}
