/*
 * Wraps Component.translatable, turning a language key and its format arguments into a mutable
 * chat component.
 */
package battle.tower.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TranslationHelper {

    // Keys live in assets/cobblemon_battle_tower/lang/en_us.json
    public static MutableComponent translate(String key, Object... args) {
        return Component.translatable(key, args);
    }
}
