/*
 * Registers the operator commands /bt and /bp for reloading configuration, reading or setting the
 * run cooldown, and giving or taking battle points. Brigadier sends each branch to a private
 * handler. giveBPToSelf and giveBPToPlayers both end in giveBP, which changes the player's stored
 * balance, saves it, syncs it to the client and sends messages. Cooldown changes update the shared
 * BattleTowerConfig instance and save it right away. Each handler returns 1 or the number of
 * affected players on success, and 0 on failure.
 */
package battle.tower.command;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class BPCommand {

    /**
     * Permission level 2 is checked on each /bt subcommand but on the /bp root. A bare /bt has no
     * executes, so Brigadier rejects it as incomplete.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("bt")
                        .then(
                                Commands.literal("reload")
                                        .requires(source -> source.hasPermission(2))
                                        .executes(BPCommand::reloadConfig)
                        )
                        .then(
                                Commands.literal("runcooldown")
                                        .requires(source -> source.hasPermission(2))
                                        .executes(context -> showCooldown(context))
                                        .then(Commands.argument("seconds", IntegerArgumentType.integer(0))
                                                .executes(context -> {
                                                    int seconds = IntegerArgumentType.getInteger(context, "seconds");
                                                    return setCooldown(context, seconds);
                                                })
                                        )
                        )
                        .then(
                                Commands.literal("give")
                                        .requires(source -> source.hasPermission(2))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer())
                                                .executes(context -> {
                                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                                    return giveBPToSelf(context, amount);
                                                })
                                                .then(Commands.argument("player", EntityArgument.players())
                                                        .executes(context -> {
                                                            int amount = IntegerArgumentType.getInteger(context, "amount");
                                                            return giveBPToPlayers(context, amount);
                                                        })
                                                )
                                        )
                        )
        );

        dispatcher.register(
                Commands.literal("bp")
                        .requires(source -> source.hasPermission(2))
                        .then(
                                Commands.literal("reload")
                                        .executes(BPCommand::reloadConfig)
                        )
                        .then(Commands.argument("amount", IntegerArgumentType.integer())
                                .executes(context -> {
                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                    return giveBPToSelf(context, amount);
                                })
                                .then(Commands.argument("player", EntityArgument.players())
                                        .executes(context -> {
                                            int amount = IntegerArgumentType.getInteger(context, "amount");
                                            return giveBPToPlayers(context, amount);
                                        })
                                )
                        )
        );
    }

    /**
     * The reloads run in order, so an exception partway through leaves the configs that come after
     * it unreloaded, and the failure message shows the exception's text.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        try {
            BattleTowerConfig.load(context.getSource().getServer(), true);
            ItemUsageConfig.load(context.getSource().getServer(), true);
            BPRewardsConfig.load(context.getSource().getServer(), true);
            ShopConfig.load(context.getSource().getServer());

            // Push refreshed shop items to already-connected clients.
            for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                // Sent after ShopConfig is reloaded so that connected clients get the new item
                // list without having to reconnect.
                NetworkHelper.sendShopItemsToClient(player);
            }

            // The true flag also broadcasts the success message to other operators.
            context.getSource().sendSuccess(
                    () -> TranslationHelper.translate("command.reload.success"),
                    true
            );
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(
                    TranslationHelper.translate("command.reload.failed", e.getMessage())
            );
            return 0;
        }
    }

    private static int showCooldown(CommandContext<CommandSourceStack> context) {
        int currentCooldown = BattleTowerConfig.get().runCooldownSeconds;
        // A cooldown of 0 means the cooldown is disabled.
        if (currentCooldown == 0) {
            context.getSource().sendSuccess(
                    () -> TranslationHelper.translate("command.runcooldown.disabled"),
                    false
            );
        } else {
            // Splits the cooldown into minutes and seconds; 125 gives "2 minutes 5 seconds", 120
            // gives "2 minutes 0 seconds" and 45 gives just "45 seconds".
            int minutes = currentCooldown / 60;
            int seconds = currentCooldown % 60;
            String timeStr = minutes > 0
                    ? minutes + " minutes " + seconds + " seconds"
                    : seconds + " seconds";
            context.getSource().sendSuccess(
                    () -> TranslationHelper.translate("command.runcooldown.current", timeStr, currentCooldown),
                    false
            );
        }
        return 1;
    }

    private static int setCooldown(CommandContext<CommandSourceStack> context, int seconds) {
        BattleTowerConfig config = BattleTowerConfig.get();
        // Writes to the live config object, so the new cooldown applies immediately, even before
        // the save completes.
        config.runCooldownSeconds = seconds;
        BattleTowerConfig.save(context.getSource().getServer());

        if (seconds == 0) {
            context.getSource().sendSuccess(
                    () -> TranslationHelper.translate("command.runcooldown.set_disabled"),
                    true
            );
        } else {
            int minutes = seconds / 60;
            int secs = seconds % 60;
            String timeStr = minutes > 0
                    ? minutes + " minutes " + secs + " seconds"
                    : secs + " seconds";
            context.getSource().sendSuccess(
                    () -> TranslationHelper.translate("command.runcooldown.set", timeStr, seconds),
                    true
            );
        }
        return 1;
    }

    private static int giveBPToSelf(CommandContext<CommandSourceStack> context, int amount) {
        // Fails when the command is run from the console or any other non-player source, which has
        // no player to credit.
        if (!(context.getSource().getEntity() instanceof ServerPlayer player)) {
            context.getSource().sendFailure(
                    TranslationHelper.translate("command.bp.player_only")
            );
            return 0;
        }

        giveBP(player, amount, context.getSource());
        return 1;
    }

    private static int giveBPToPlayers(CommandContext<CommandSourceStack> context, int amount) {
        try {
            // A CommandSyntaxException thrown while resolving the selector is caught below and
            // reported as a bp.failed message instead of a Brigadier error.
            Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "player");
            for (ServerPlayer player : players) {
                giveBP(player, amount, context.getSource());
            }
            // Returns the number of players affected as the command result.
            return players.size();
        } catch (Exception e) {
            context.getSource().sendFailure(
                    TranslationHelper.translate("command.bp.failed", e.getMessage())
            );
            return 0;
        }
    }

    /**
     * An amount of 0 still saves and syncs the data but sends no messages.
     */
    private static void giveBP(ServerPlayer player, int amount, CommandSourceStack source) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        data.addBP(amount);
        int newBalance = data.getBpBalance();

        // Save data
        TowerDataManager.savePlayerData(player.getUUID());

        // Sync to client
        NetworkHelper.sendDataToClient(player);

        // Notify player
        if (amount > 0) {
            // The player sees the amount and their new balance, which is read after addBP has run.
            player.sendSystemMessage(
                    TranslationHelper.translate("command.bp.added", amount, newBalance)
            );
            // The command source is told only when it is not the player who received the points,
            // so giving points to yourself sends one message.
            if (!player.equals(source.getEntity())) {
                String playerName = player.getName().getString();
                source.sendSuccess(() -> TranslationHelper.translate("command.bp.gave", amount, playerName), true);
            }
        } else if (amount < 0) {
            // The player's message gets the signed amount, for example -50, while the source's
            // message below gets its negation, 50.
            player.sendSystemMessage(
                    TranslationHelper.translate("command.bp.removed", amount, newBalance)
            );
            if (!player.equals(source.getEntity())) {
                String playerName = player.getName().getString();
                source.sendSuccess(() -> TranslationHelper.translate("command.bp.took", -amount, playerName), true);
            }
        }
    }
}
