// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * The loader's class loading part, as a Java agent (-javaagent, or Launcher-Agent-Class): boots
 * Mixin and MixinExtras with the mixin configs of every fabric.mod.json on the class path, then
 * hands each class the application loads to Mixin's transformer.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        agentmain(args, inst);
    }

    public static void agentmain(String args, Instrumentation inst) throws Exception {
        // Named here, Mixin takes this service whatever the order of the class path.
        System.setProperty("mixin.service", MixinServiceHost.class.getName());
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.INSTANCE.getMixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinExtrasBootstrap.init();
        // As Fabric does: Mixin keeps the phase change to itself.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader == null || loader == ClassLoader.getPlatformClassLoader() || name == null
                        || redefined != null || name.startsWith("org/spongepowered/")
                        || name.startsWith("com/llamalad7/mixinextras/") || name.startsWith("org/objectweb/asm/")) {
                    return null;
                }
                String className = name.replace('/', '.');
                try {
                    byte[] out = MixinServiceHost.transformer.transformClassBytes(className, className, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws; say why, and stop the start as
                    // Fabric's crash does (the config requires every injection to land).
                    System.err.println("Mixin failed on " + className + ":");
                    t.printStackTrace();
                    System.out.flush();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
