/*
 * Entry points the loader calls: init subscribes the battle and boss event handlers,
 * registerCommands adds both command trees, and onServerStarted loads the configs, the teams and
 * the player data in that order. The remaining methods are lookups for one battle id. They answer
 * from the facts BattleTowerManager recorded when it started that battle. For an id it never
 * registered, they return null or false.
 */
package battle.tower;

import battle.tower.battle.BattleEventHandler;
import battle.tower.battle.BattleTowerManager;
import battle.tower.battle.BattleTowerManager.BattleFacts;
import battle.tower.battle.BossInstance;
import battle.tower.command.BPCommand;
import battle.tower.command.BattleTowerCommands;
import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;

import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start (init, registerCommands, onServerStarted, called by the loader) and the
 * per-battle facts the mixins read, as BattleTowerManager registered them.
 */
public class BattleTower {
    public static final String MOD_ID = "cobblemon_battle_tower";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        BattleEventHandler.init();
        BossInstance.registerEvents();
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        BattleTowerCommands.register(dispatcher);
        BPCommand.register(dispatcher);
    }

    public static void onServerStarted(MinecraftServer server) {
        BattleTowerConfig.load(server, false);
        ItemUsageConfig.load(server, false);
        BPRewardsConfig.load(server, false);
        ShopConfig.load(server);
        // Teams come from a resource inside the jar, so unlike the loads before and after it this
        // one needs no server.
        BattleTowerTeams.load();
        TowerDataManager.init(server);
    }

    // A BattleMode name, or null outside tower battles
    public static String getBattleMode(UUID battleId) {
        BattleFacts facts = BattleTowerManager.getBattleFacts(battleId);
        return facts == null ? null : facts.mode();
    }

    /**
     * The team's difficulty string is copied into the facts at battle start, so this is null both
     * outside tower battles and when the chosen team had no difficulty.
     */
    public static String getBattleDifficulty(UUID battleId) {
        BattleFacts facts = BattleTowerManager.getBattleFacts(battleId);
        return facts == null ? null : facts.difficulty();
    }

    public static boolean isNoTeraBattle(UUID battleId) {
        BattleFacts facts = BattleTowerManager.getBattleFacts(battleId);
        // Missing facts count as false, so outside tower battles this check never blocks
        // Terastallizing; the same holds for Dynamax below.
        return facts != null && facts.noTera();
    }

    public static boolean isNoDynamaxBattle(UUID battleId) {
        BattleFacts facts = BattleTowerManager.getBattleFacts(battleId);
        return facts != null && facts.noDynamax();
    }

    public static boolean arePlayerGimmicksLocked(UUID battleId, UUID playerId) {
        // Locks exist only in boss encounters, after an actor has used a gimmick there, so this is
        // false in every other battle.
        return BattleTowerManager.arePlayerGimmicksLocked(battleId, playerId);
    }
}
