// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with args, plus styles and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    // en_us translations of the namespaces in use, from every copy on the class path
    private static final Map<String, String> LANG = new HashMap<>();

    static {
        try {
            for (String namespace : List.of("minecraft", "cobblemon_battle_tower")) {
                String path = "assets/" + namespace + "/lang/en_us.json";
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources(path))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final String text; // the literal text, or the translation key
    private final Object[] args; // null for a literal
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent withStyle(ChatFormatting... formats) { styles.addAll(Arrays.asList(formats)); return this; }

    // An unknown key shows itself; Component args show their text
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : String.format(LANG.getOrDefault(text, text),
            Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
}
