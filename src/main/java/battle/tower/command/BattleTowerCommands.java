/*
 * Registers the Battle Tower chat commands under two roots, "bt" and "battletower", each with the
 * same subcommands. setfloor moves a player's run to a chosen floor and mode, reset and
 * resetleaderboard wipe leaderboard records, and leaderboard prints the top entries for one battle
 * mode. Brigadier parses the arguments and dispatches to the static handlers, which read and write
 * state through TowerDataManager and LeaderboardDataManager and report back to the command source.
 * setFloor builds a new BattleSettings and TeamSnapshot from the player's live party and writes
 * them into that player's PlayerTowerData. It then saves and pushes the change to the client and
 * to the active-player list.
 */
package battle.tower.command;

import battle.tower.battle.BattleTowerManager;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.BattleSettings;
import battle.tower.data.BattleSettings.BattleMode;
import battle.tower.data.BattleSettings.LevelMode;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.LeaderboardDataManager;
import battle.tower.data.LeaderboardDataManager.LeaderboardType;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import static battle.tower.util.TranslationHelper.translate;

public class BattleTowerCommands {

    /**
     * Suggests team names for the floor already typed earlier in the same command;
     * BattleTowerTeams decides which names belong to that floor. Every teamname argument under
     * both roots uses this one provider.
     */
    private static final SuggestionProvider<CommandSourceStack> TEAM_SUGGESTIONS = (context, builder) -> {
        try {
            int floor = IntegerArgumentType.getInteger(context, "floor");
            List<String> teamNames = BattleTowerTeams.getTeamNamesForFloor(floor);
            return SharedSuggestionProvider.suggest(teamNames, builder);
        } catch (Exception e) {
            return builder.buildFuture();
        }
    };

    /**
     * Both roots receive identical trees built inline, so any change to subcommands, permission
     * levels or leaderboard sizes must be made in both blocks to keep the aliases matching. reset
     * and resetleaderboard require permission level 3, one above setfloor. Leaderboard sizes are
     * fixed literals, so only 10, 25, 50 and 100 can be requested, and the mode literal picks the
     * BattleMode passed on.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("bt")
                // Floor command
                .then(buildSetFloorCommand())
                // Reset player leaderboard data (admin)
                .then(Commands.literal("reset")
                    .requires(source -> source.hasPermission(3))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(BattleTowerCommands::resetPlayerLeaderboard)))
                // Reset all leaderboard data (admin)
                .then(Commands.literal("resetleaderboard")
                    .requires(source -> source.hasPermission(3))
                    .executes(BattleTowerCommands::resetLeaderboard))
                // Leaderboard command: /bt leaderboard <mode> <top10|top25|top50|top100>
                .then(Commands.literal("leaderboard")
                    .then(Commands.literal("singles")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.SINGLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.SINGLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.SINGLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.SINGLES))))
                    .then(Commands.literal("doubles")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.DOUBLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.DOUBLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.DOUBLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.DOUBLES))))
                    .then(Commands.literal("coop")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.COOP_DOUBLES))))
                    .then(Commands.literal("boss")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.BOSS)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.BOSS)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.BOSS)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.BOSS)))))
        );

        // Second root with the same layout; buildSetFloorCommand is called again, so this root
        // gets its own setfloor node.
        dispatcher.register(
            Commands.literal("battletower")
                // Floor command
                .then(buildSetFloorCommand())
                // Reset player leaderboard data (admin)
                .then(Commands.literal("reset")
                    .requires(source -> source.hasPermission(3))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(BattleTowerCommands::resetPlayerLeaderboard)))
                // Reset all leaderboard data (admin)
                .then(Commands.literal("resetleaderboard")
                    .requires(source -> source.hasPermission(3))
                    .executes(BattleTowerCommands::resetLeaderboard))
                // Leaderboard command: /battletower leaderboard <mode> <top10|top25|top50|top100>
                .then(Commands.literal("leaderboard")
                    .then(Commands.literal("singles")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.SINGLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.SINGLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.SINGLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.SINGLES))))
                    .then(Commands.literal("doubles")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.DOUBLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.DOUBLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.DOUBLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.DOUBLES))))
                    .then(Commands.literal("coop")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.COOP_DOUBLES)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.COOP_DOUBLES))))
                    .then(Commands.literal("boss")
                        .then(Commands.literal("top10").executes(ctx -> showLeaderboard(ctx, 10, BattleMode.BOSS)))
                        .then(Commands.literal("top25").executes(ctx -> showLeaderboard(ctx, 25, BattleMode.BOSS)))
                        .then(Commands.literal("top50").executes(ctx -> showLeaderboard(ctx, 50, BattleMode.BOSS)))
                        .then(Commands.literal("top100").executes(ctx -> showLeaderboard(ctx, 100, BattleMode.BOSS)))))
        );
    }

    /**
     * Two branches share one argument chain. The first targets the command source itself by
     * passing null. The second parses a player selector first and passes the argument name
     * "player" down, so setFloor resolves that player instead of the sender.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildSetFloorCommand() {
        return Commands.literal("setfloor")
            .requires(source -> source.hasPermission(2)) // Require OP level 2
            // Self usage: /setfloor <floor> [mode] [teamname]
            .then(buildSetFloorArguments(null)) // null = no player argument
            // Admin usage: /setfloor <player> <floor> [mode] [teamname]
            .then(Commands.argument("player", EntityArgument.player())
                .then(buildSetFloorArguments("player")));
    }

    /**
     * Builds the floor/mode/teamname arguments.
     * @param playerArgumentName The name of the player argument to reference, or null for self-target
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Integer> buildSetFloorArguments(String playerArgumentName) {
        // The argument type limits the floor to 1–100, so setFloor never sees values outside that
        // range. Shorter forms fill in defaults: no mode means singles at level 50, "singles" or
        // "doubles" without a level means level 50, and "boss" always uses level 100. The teamname
        // argument is greedy, so it takes the rest of the line including spaces, and only singles
        // and doubles accept it. Example: "setfloor 12 doubles lvl100 Ace Trainers" gives floor
        // 12, DOUBLES, LEVEL_100 and team "Ace Trainers".
        return RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("floor", IntegerArgumentType.integer(1, 100))
            .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_50, null))
            
        // Singles: /setfloor <floor> singles [lvl50|lvl100] [teamname]
        .then(Commands.literal("singles")
                .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_50, null))
                .then(Commands.literal("lvl50")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_50, null))
                    .then(Commands.argument("teamname", StringArgumentType.greedyString())
                        .suggests(TEAM_SUGGESTIONS)
                        .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_50, 
                            StringArgumentType.getString(ctx, "teamname")))))
                .then(Commands.literal("lvl100")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_100, null))
                    .then(Commands.argument("teamname", StringArgumentType.greedyString())
                        .suggests(TEAM_SUGGESTIONS)
                        .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.SINGLES, LevelMode.LEVEL_100, 
                            StringArgumentType.getString(ctx, "teamname"))))))
            
            // Doubles: /setfloor <floor> doubles [lvl50|lvl100] [teamname]
            .then(Commands.literal("doubles")
                .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.DOUBLES, LevelMode.LEVEL_50, null))
                .then(Commands.literal("lvl50")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.DOUBLES, LevelMode.LEVEL_50, null))
                    .then(Commands.argument("teamname", StringArgumentType.greedyString())
                        .suggests(TEAM_SUGGESTIONS)
                        .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.DOUBLES, LevelMode.LEVEL_50, 
                            StringArgumentType.getString(ctx, "teamname")))))
                .then(Commands.literal("lvl100")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.DOUBLES, LevelMode.LEVEL_100, null))
                    .then(Commands.argument("teamname", StringArgumentType.greedyString())
                        .suggests(TEAM_SUGGESTIONS)
                        .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.DOUBLES, LevelMode.LEVEL_100, 
                            StringArgumentType.getString(ctx, "teamname"))))))

            // Boss: /setfloor <floor> boss [1player|2player|3player]
            .then(Commands.literal("boss")
                .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.BOSS, LevelMode.LEVEL_100, null))
                .then(Commands.literal("1player")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.BOSS, LevelMode.LEVEL_100, null, 1)))
                .then(Commands.literal("2player")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.BOSS, LevelMode.LEVEL_100, null, 2)))
                .then(Commands.literal("3player")
                    .executes(ctx -> setFloor(ctx, playerArgumentName, BattleMode.BOSS, LevelMode.LEVEL_100, null, 3))));
    }

    /**
     * Self-targeting shorthand with no player argument and a boss player count of 2.
     */
    private static int setFloor(CommandContext<CommandSourceStack> context, BattleMode battleMode, LevelMode levelMode, String teamName) {
        return setFloor(context, null, battleMode, levelMode, teamName, 2);
    }

    /**
     * Self-targeting shorthand that passes an explicit boss player count through.
     */
    private static int setFloor(CommandContext<CommandSourceStack> context, BattleMode battleMode, LevelMode levelMode, String teamName, int bossPlayerCount) {
        return setFloor(context, null, battleMode, levelMode, teamName, bossPlayerCount);
    }

    /**
     * Used by every setfloor branch that names no boss count, including plain "boss", which
     * therefore runs with 2 players; for non-boss modes the count is not applied.
     */
    private static int setFloor(CommandContext<CommandSourceStack> context, String playerArgumentName, BattleMode battleMode, LevelMode levelMode, String teamName) {
        return setFloor(context, playerArgumentName, battleMode, levelMode, teamName, 2);
    }

    /**
     * Resolves the target player, checks the party, and builds new settings and a team snapshot.
     * It then writes them into the player's tower data, saves, syncs, and reports. The result is 1
     * on success and 0 on any refusal or error, following the Brigadier convention of returning a
     * count of successes.
     */
    private static int setFloor(CommandContext<CommandSourceStack> context, String playerArgumentName, BattleMode battleMode, LevelMode levelMode, String teamName, int bossPlayerCount) {
        ServerPlayer player;
        
        // Try to get player - either from argument or use the command source
        try {
            // With no argument name the source itself must be a player;
            // CommandSourceStack.getPlayer returns null for the console or a non-player entity.
            // Any exception from resolving a selector is folded into the same null path, so both
            // end in the player_only failure below.
            player = (playerArgumentName != null) 
                ? EntityArgument.getPlayer(context, playerArgumentName) 
                : context.getSource().getPlayer();
        } catch (Exception e) {
            player = null;
        }
        
        if (player == null) {
            context.getSource().sendFailure(translate("command.setfloor.player_only"));
            return 0;
        }

        // Every branch that reaches here has a floor argument, because it is always the first
        // argument after setfloor or after the player.
        int floor = IntegerArgumentType.getInteger(context, "floor");
        // The returned data object is changed in place below, and nothing is persisted until
        // savePlayerData runs near the end.
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());

        try {
            // Get current party - at least one non-fainted Pokemon is required
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> validPokemon = new ArrayList<>();

            // Walks indexes 0 to size minus 1, keeping only non-null, non-fainted Pokemon. With
            // four Pokemon of which one has fainted, three are captured.
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null && !pokemon.isFainted()) {
                    validPokemon.add(pokemon);
                }
            }

            // A party with no usable Pokemon is refused before any field of data is touched, so
            // the player's existing run stays as it was.
            if (validPokemon.isEmpty()) {
                context.getSource().sendFailure(translate("command.setfloor.need_pokemon"));
                return 0;
            }

            // Capture the team and create battle settings
            TeamSnapshot snapshot = new TeamSnapshot();
            // The snapshot holds only the non-fainted Pokemon collected above, tied to this
            // player's UUID.
            snapshot.captureTeam(validPokemon, player.getUUID());

            // Each call starts from a fresh settings object, so options from the player's previous
            // run are replaced by createDefault's values plus the ones set here.
            BattleSettings settings = BattleSettings.createDefault();
            settings.setBattleMode(battleMode);
            settings.setLevelMode(levelMode);
            // Runs started through this command always have legendaries enabled.
            settings.setAllowLegendaries(true); // Allow legendaries
            
            // Set boss player count for boss mode
            if (battleMode == BattleMode.BOSS) {
                // The count is applied only in BOSS mode; singles and doubles keep whatever
                // createDefault supplied.
                settings.setBossPlayerCount(bossPlayerCount);
            }

            // Use reflection to set private fields directly
            Field settingsField = PlayerTowerData.class.getDeclaredField("battleSettings");
            settingsField.setAccessible(true);
            settingsField.set(data, settings);

            Field snapshotField = PlayerTowerData.class.getDeclaredField("teamSnapshot");
            snapshotField.setAccessible(true);
            snapshotField.set(data, snapshot);

            Field floorField = PlayerTowerData.class.getDeclaredField("currentFloor");
            floorField.setAccessible(true);
            // setInt and setBoolean need fields of primitive int and boolean type; a boxed or
            // other declared type makes them throw IllegalArgumentException.
            floorField.setInt(data, floor);

            Field runActiveField = PlayerTowerData.class.getDeclaredField("runActive");
            runActiveField.setAccessible(true);
            // runActive and partyLockedIn are both forced to true regardless of their earlier
            // values, so the captured team becomes the run's fixed party.
            runActiveField.setBoolean(data, true);

            // Lock in the party
            Field lockedInField = PlayerTowerData.class.getDeclaredField("partyLockedIn");
            lockedInField.setAccessible(true);
            lockedInField.setBoolean(data, true);

            // highestFloor only ever rises here. With a record of 30, setting floor 20 leaves 30,
            // while setting 45 raises it to 45.
            if (floor > data.getHighestFloor()) {
                Field highestField = PlayerTowerData.class.getDeclaredField("highestFloor");
                highestField.setAccessible(true);
                highestField.setInt(data, floor);
            }

            // Set forced team name if specified
            if (teamName != null && !teamName.isBlank()) {
                // The name is stored trimmed and only when non-blank. When no team name is given
                // nothing is written, so a forced name set by an earlier command stays on the
                // data.
                data.setForcedTeamName(teamName.trim());
            }

            // Saved only after all in-memory changes, so the stored state reflects the whole new
            // run.
            TowerDataManager.savePlayerData(player.getUUID());

            // Update the active session and notify clients
            ActivePlayerTracker.updateSession(
                player.getUUID(),
                player.getName().getString(),
                floor,
                settings.getBattleMode().name()
            );
            // The client sync and the active-player broadcast come after saving and the session
            // update, so both carry the new floor and mode.
            NetworkHelper.sendDataToClient(player);
            BattleTowerManager.broadcastActivePlayersToAll(player.getServer());

            // Report the new floor and mode
            String modeInfo = battleMode.getDisplayName() + ", " + levelMode.getDisplayName();
            if (battleMode == BattleMode.BOSS) {
                modeInfo += ", " + settings.getBossPlayerCount() + "P";
            }
            // Copied into final locals because the sendSuccess supplier lambda can only capture
            // effectively final variables, and modeInfo is reassigned above.
            final String finalModeInfo = modeInfo;
            // Shows the team name as typed, before trimming, and is empty when no team was given.
            final String teamInfo = (teamName != null) ? " [" + teamName + "]" : "";
            // Passing true also sends the message to other operators and the server log, as for
            // other admin commands.
            context.getSource().sendSuccess(() -> 
                translate("command.setfloor.success", floor).append(
                    Component.literal(" (" + finalModeInfo + ")" + teamInfo)
                        .withStyle(ChatFormatting.GRAY)
                ), true);
            return 1;

        } catch (Exception e) {
            // Covers reflection errors and failures from the party, snapshot, save and network
            // calls; the exception's message is passed into the translated failure text.
            context.getSource().sendFailure(translate("command.setfloor.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * The permission check for this handler lives in the command tree, not here. The count
     * returned by resetAllLeaderboardData goes straight into the success message.
     */
    private static int resetLeaderboard(CommandContext<CommandSourceStack> context) {
        try {
            int resetCount = TowerDataManager.resetAllLeaderboardData();
            context.getSource().sendSuccess(
                () -> translate("command.resetleaderboard.success", resetCount),
                true
            );
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(translate("command.resetleaderboard.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * The target comes from a single-player entity selector, so they must be online. The order is
     * reset in memory, then save, then sync, so the client receives the data that was just stored.
     */
    private static int resetPlayerLeaderboard(CommandContext<CommandSourceStack> context) {
        try {
            // A missing or unmatched target throws here, and the catch below turns that into the
            // player_failed message.
            ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");
            PlayerTowerData data = TowerDataManager.getPlayerData(targetPlayer.getUUID());
            data.resetLeaderboardData();
            TowerDataManager.savePlayerData(targetPlayer.getUUID());
            NetworkHelper.sendDataToClient(targetPlayer);

            context.getSource().sendSuccess(
                () -> translate("command.resetleaderboard.player_success", targetPlayer.getName().getString()),
                true
            );
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(translate("command.resetleaderboard.player_failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Both lists are fetched with the same limit, so top25 shows up to 25 floor entries and up to
     * 25 streak entries. Output goes out as separate chat lines: header, floor section, streak
     * section and footer. Each sendSuccess passes false, so only the issuer sees them and nothing
     * is broadcast to operators.
     */
    private static int showLeaderboard(CommandContext<CommandSourceStack> context, int limit, BattleMode mode) {
        try {
            List<LeaderboardDataManager.LeaderboardEntry> floorLeaderboard =
                LeaderboardDataManager.getLeaderboard(mode, LeaderboardType.HIGHEST_FLOOR, limit);
            List<LeaderboardDataManager.LeaderboardEntry> streakLeaderboard =
                LeaderboardDataManager.getLeaderboard(mode, LeaderboardType.BEST_STREAK, limit);

            // This switch expression has no default and compiles only because it covers every
            // BattleMode constant, so adding a mode requires a new case and a matching translation
            // key.
            String modeDisplay = switch (mode) {
                case SINGLES -> translate("command.leaderboard.mode.singles").getString();
                case DOUBLES -> translate("command.leaderboard.mode.doubles").getString();
                case COOP_DOUBLES -> translate("command.leaderboard.mode.coop_doubles").getString();
                case BOSS -> translate("command.leaderboard.mode.boss").getString();
            };

            // The title sits between two separator strings on a single chat line.
            MutableComponent header = translate("command.leaderboard.separator")
                .withStyle(ChatFormatting.DARK_AQUA)
                .append(translate("command.leaderboard.title", modeDisplay, limit)
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .append(translate("command.leaderboard.separator")
                    .withStyle(ChatFormatting.DARK_AQUA));

            context.getSource().sendSuccess(() -> header, false);

            // Labels are resolved to plain strings once and reused for every entry line in their
            // section.
            String floorLabel = translate("command.leaderboard.value.floor").getString();
            String winsLabel = translate("command.leaderboard.value.wins").getString();

            MutableComponent floorHeader = translate("command.leaderboard.floor_header")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);

            context.getSource().sendSuccess(() -> floorHeader, false);
            // An empty list prints one "no records" line under the section header, so the header
            // is always shown.
            if (floorLeaderboard.isEmpty()) {
                context.getSource().sendSuccess(
                    () -> translate("command.leaderboard.no_records")
                        .withStyle(ChatFormatting.GRAY),
                    false
                );
            } else {
                // entryText is a new local in each iteration, so each supplier lambda captures its
                // own line.
                for (LeaderboardDataManager.LeaderboardEntry entry : floorLeaderboard) {
                    MutableComponent entryText = formatLeaderboardEntry(entry, floorLabel);
                    context.getSource().sendSuccess(() -> entryText, false);
                }
            }

            MutableComponent streakHeader = translate("command.leaderboard.streak_header")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);

            context.getSource().sendSuccess(() -> streakHeader, false);
            if (streakLeaderboard.isEmpty()) {
                context.getSource().sendSuccess(
                    () -> translate("command.leaderboard.no_records")
                        .withStyle(ChatFormatting.GRAY),
                    false
                );
            } else {
                // Same as the floor section, but streak values are labelled with the wins text.
                for (LeaderboardDataManager.LeaderboardEntry entry : streakLeaderboard) {
                    MutableComponent entryText = formatLeaderboardEntry(entry, winsLabel);
                    context.getSource().sendSuccess(() -> entryText, false);
                }
            }

            MutableComponent footer = translate("command.leaderboard.separator")
                .withStyle(ChatFormatting.DARK_AQUA);
            context.getSource().sendSuccess(() -> footer, false);

            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(translate("command.leaderboard.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Builds one indented chat line from rank, player name, labelled value and an optional
     * legendary marker, with each part styled separately.
     */
    private static MutableComponent formatLeaderboardEntry(LeaderboardDataManager.LeaderboardEntry entry, String valueLabel) {
        ChatFormatting rankColor;
        String rankPrefix;

        // Ranks 1, 2 and 3 get gold, gray and yellow along with their own fixed prefix string; any
        // other rank, including 0 or a negative value, gets white and no prefix.
        if (entry.rank() == 1) {
            rankColor = ChatFormatting.GOLD;
            rankPrefix = "\ud83e\udd47 ";
        } else if (entry.rank() == 2) {
            rankColor = ChatFormatting.GRAY;
            rankPrefix = "\ud83e\udd48 ";
        } else if (entry.rank() == 3) {
            rankColor = ChatFormatting.YELLOW;
            rankPrefix = "\ud83e\udd49 ";
        } else {
            rankColor = ChatFormatting.WHITE;
            rankPrefix = "";
        }

        // Example: rank 4 with value 37 and label L gives "  #4 " in bold white, then the player
        // name in white, then " - L 37" in green.
        MutableComponent line = Component.literal("  " + rankPrefix + "#" + entry.rank() + " ")
            .withStyle(rankColor, ChatFormatting.BOLD);
        line.append(Component.literal(entry.playerName()).withStyle(ChatFormatting.WHITE));
        line.append(Component.literal(" - " + valueLabel + " " + entry.value())
            .withStyle(ChatFormatting.GREEN));
        // Adds a gold "(L)" marker when the entry's run used legendaries.
        if (entry.usedLegendaries()) {
            line.append(Component.literal(" (L)").withStyle(ChatFormatting.GOLD));
        }
        return line;
    }
}
