// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ProtoChunk */
public class class_2839 extends class_2791 {
    public void method_12308(class_2806 status) {}
    public java.util.Map<class_2338, class_2586> method_12309() { return null; }
    public class_2839() {}
    public class_2839(class_1923 pos, class_2843 upgradeData, class_5539 world, class_2378<class_1959> biomeRegistry, class_6749 blendingData) {}
    public class_2839(class_1923 pos, class_2843 upgradeData, class_2826[] sections, class_4296<class_2248> blockTickScheduler, class_4296<class_3611> fluidTickScheduler, class_5539 world, class_2378<class_1959> biomeRegistry, class_6749 blendingData) {}
}
