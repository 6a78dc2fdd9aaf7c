package battle.tower.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

// The mod's JSON files: configs under the server's config folder, player data under the world
public class JsonFiles {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Path config(MinecraftServer server, String name) {
        return server.getServerDirectory().resolve("config/cobblemon_battle_tower/" + name + ".json");
    }

    // Reads the file, or writes the defaults to it when it is missing and returns them
    public static <T> T readOrCreate(Path file, Type type, T defaults) {
        try {
            if (Files.exists(file)) {
                return GSON.fromJson(Files.readString(file), type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        write(file, defaults);
        return defaults;
    }

    public static void write(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
