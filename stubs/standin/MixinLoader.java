// Stand-in for the mod loader's mixin start: weaves the mod's mixins JSON into classes as they load.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Call before any mixin target is loaded, from a class that mentions none of them; targets
 * loaded earlier are never mixed.
 */
public final class MixinLoader {
    // Never woven: the JDK, mixin itself and the libraries.
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "net/bytebuddy/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
            "org/apache/maven/", "com/google/", "org/slf4j/", "kotlin/", "org/joml/"};

    private MixinLoader() {
    }

    public static void install(Side side) {
        ByteBuddyAgent.install();
        MixinBootstrap.init();
        Mixins.addConfiguration("cobblemon_battle_tower.mixins.json");
        MixinEnvironment.getDefaultEnvironment().setSide(side);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.INIT);
            gotoPhase.invoke(null, Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        IMixinTransformer transformer = MixinStandinService.factory.createTransformer();
        ByteBuddyAgent.getInstrumentation().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    // The JVM would ignore the error and load the class unmixed; a broken class fails loudly.
                    t.printStackTrace();
                    return new byte[1];
                }
            }
        });
        // Prepares the configs now, so a target loaded too early is reported here.
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinLoader.class.getName());
    }
}
