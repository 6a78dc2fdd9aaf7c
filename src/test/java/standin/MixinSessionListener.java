package standin;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;

// Weaves the mixins before any test class is loaded; CLIENT so the client mixin is woven too.
public class MixinSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        MixinLoader.install(Side.CLIENT);
    }
}
