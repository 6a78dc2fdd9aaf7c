// Stand-in for the host's start (the example): loads the mod as the loader does, then reads typed lines.
package standin;

import org.spongepowered.asm.mixin.MixinEnvironment.Side;

/**
 * Mentions no mixin target, so the mixins are woven before any target loads; then hands on to ServerConsole.
 * Usage: ExampleServer [server folder, default "run"]; lines are read from standard input (see ServerConsole).
 */
public final class ExampleServer {
    public static void main(String[] args) throws Exception {
        MixinLoader.install(Side.SERVER);
        Class.forName("standin.ServerConsole").getMethod("run", String[].class).invoke(null, (Object) args);
    }
}
