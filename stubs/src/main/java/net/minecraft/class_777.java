// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/BakedQuad */
public class class_777 {
    /**
     * Null in this stub; the game returns the quad's vertex data.
     */
    public int[] method_3357() { return null; }
    public class_777() {}
}
