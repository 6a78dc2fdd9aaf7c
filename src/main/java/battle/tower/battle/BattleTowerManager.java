/*
 * Starts tower battles and settles their per-player results. startBattle checks the players, picks
 * the opposing team, builds each player's side from their locked-in snapshot, opens sessions, asks
 * Cobblemon's BattleRegistry to start the battle, then records the battle's facts. onBattleWin and
 * onBattleLoss update and save one player's data, then end that player's session. Battle-wide
 * state (facts, gimmick locks, the AI's gimmick turns) is dropped only when no remaining session
 * points at the battle. The two pending position maps hold entries only while a boss battle is
 * being started.
 */
package battle.tower.battle;

import battle.tower.BattleTower;
import battle.tower.config.BPRewardsConfig;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.BattleSettings;
import battle.tower.data.BattleSettings.BattleMode;
import battle.tower.data.BattleSettings.LevelMode;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.BattleTowerTeams.TowerTeam;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.actor.TrainerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import static battle.tower.util.TranslationHelper.translate;

/**
 * Starts tower battles and keeps what they need while they run: the players' sessions, each
 * battle's facts and gimmick locks, and the boss arena's pending positions during a start.
 */
public class BattleTowerManager {
    /**
     * Keyed by player UUID, so a player holds at most one session; in co-op and boss battles each
     * player has their own session object pointing at the shared battle id.
     */
    private static final Map<UUID, BattleTowerSession> SESSIONS = new HashMap<>();
    /**
     * Keyed by battle id; an entry here is exactly what makes isBattleTowerBattle true.
     */
    private static final Map<UUID, BattleFacts> FACTS = new HashMap<>();
    private static final Map<UUID, Set<UUID>> GIMMICK_LOCKS = new HashMap<>();
    /**
     * Keyed by actor UUID (players and the boss), and filled only for the length of one boss
     * startBattle call.
     */
    private static final Map<UUID, Vec3> PENDING_ACTOR_POSITIONS = new HashMap<>();
    /**
     * Keyed by the UUID of each player's lead Pokemon, not by the actor.
     */
    private static final Map<UUID, Vec3> PENDING_SEND_OUT_POSITIONS = new HashMap<>();
    private static final Random RANDOM = new Random();

    public static class BattleTowerSession {
        /**
         * Null from when the session is put until the battle has started; endSession skips battle
         * cleanup for a session still in that state.
         */
        public UUID battleId;
        public boolean bossEncounter;
    }

    // What a battle's mixins read through BattleTower; mode is a BattleMode name
    public record BattleFacts(String mode, String difficulty, boolean noTera, boolean noDynamax) {}

    public static boolean hasActiveSession(UUID playerId) {
        return SESSIONS.containsKey(playerId);
    }

    public static BattleTowerSession getSession(UUID playerId) {
        return SESSIONS.get(playerId);
    }

    public static BattleFacts getBattleFacts(UUID battleId) {
        return FACTS.get(battleId);
    }

    public static boolean isBattleTowerBattle(UUID battleId) {
        return FACTS.containsKey(battleId);
    }

    public static boolean isBossEncounterBattle(UUID battleId) {
        BattleFacts facts = FACTS.get(battleId);
        // Decided by the facts' mode string, not by the session's bossEncounter flag, so it works
        // from a battle id alone.
        return facts != null && BattleMode.BOSS.name().equals(facts.mode());
    }

    public static boolean isPlayerInActiveBossEncounter(UUID playerId) {
        BattleTowerSession session = SESSIONS.get(playerId);
        return session != null && session.bossEncounter;
    }

    public static boolean arePlayerGimmicksLocked(UUID battleId, UUID playerId) {
        Set<UUID> locked = GIMMICK_LOCKS.get(battleId);
        return locked != null && locked.contains(playerId);
    }

    // Once an actor has used a gimmick in a boss encounter, its later requests offer none
    public static void recordBossPhaseGimmickUse(UUID battleId, UUID actorId, String gimmickId) {
        // Outside boss encounters nothing is recorded, so this lock never applies to trainer
        // battles.
        if (!isBossEncounterBattle(battleId)) {
            return;
        }
        // A set, so a second gimmick use by the same actor changes nothing.
        GIMMICK_LOCKS.computeIfAbsent(battleId, id -> new HashSet<>()).add(actorId);
        BattleTower.LOGGER.info("Boss battle {}: {} used {}, gimmicks locked", battleId, actorId, gimmickId);
    }

    public static Vec3 getPendingBossActorInitialPosition(UUID actorId) {
        return PENDING_ACTOR_POSITIONS.get(actorId);
    }

    public static Vec3 getPendingBossPokemonSendOutPosition(UUID pokemonId) {
        return PENDING_SEND_OUT_POSITIONS.get(pokemonId);
    }

    public static void broadcastActivePlayersToAll(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            NetworkHelper.sendActivePlayersToClient(player);
        }
    }

    /**
     * Starts a tower battle for the players (what the tower's menu calls). The first player's run
     * decides the mode, floor, level and team; each player fights with their locked-in team.
     */
    public static boolean startBattle(List<ServerPlayer> players) {
        // Every player is checked before anything is written, so a refusal here leaves all data
        // and sessions as they were.
        for (ServerPlayer player : players) {
            String name = player.getName().getString();
            if (!TowerDataManager.getPlayerData(player.getUUID()).isRunActive()) {
                tell(players, "message.battle_tower.no_run", name);
                return false;
            }
            if (hasActiveSession(player.getUUID())) {
                tell(players, "message.battle_tower.in_battle", name);
                return false;
            }
        }

        // players must be non-empty, since get(0) is read; this first player's settings, floor and
        // forced team decide the whole battle.
        ServerPlayer first = players.get(0);
        PlayerTowerData data = TowerDataManager.getPlayerData(first.getUUID());
        BattleSettings settings = data.getBattleSettings();
        BattleMode mode = settings.getBattleMode();
        boolean boss = mode == BattleMode.BOSS;
        // For example, COOP_DOUBLES needs exactly 2 players and BOSS needs the first player's
        // bossPlayerCount (2 by default); SINGLES and DOUBLES need 1. Two players starting a
        // DOUBLES run are refused with arguments 1 and 2.
        int needed = switch (mode) {
            case COOP_DOUBLES -> 2;
            case BOSS -> settings.getBossPlayerCount();
            default -> 1;
        };
        if (players.size() != needed) {
            tell(players, "message.battle_tower.player_count", needed, players.size());
            return false;
        }

        int floor = data.getCurrentFloor();
        TowerTeam team = null;
        if (data.getForcedTeamName() != null) {
            team = BattleTowerTeams.getTeam(data.getForcedTeamName());
            // The forced name is cleared and saved before the lookup result is used, so an unknown
            // name is used up and the random pick below takes over.
            data.setForcedTeamName(null);
            TowerDataManager.savePlayerData(first.getUUID());
        }
        if (team == null) {
            // Boss runs draw only boss teams and the other modes only trainer teams, within the
            // floor's inclusive range.
            List<TowerTeam> teams = BattleTowerTeams.getTeamsForFloor(floor).stream()
                    .filter(t -> t.boss() == boss).toList();
            if (teams.isEmpty()) {
                tell(players, "message.battle_tower.no_team", floor);
                return false;
            }
            // A uniform random pick among the floor's matching teams.
            team = teams.get(RANDOM.nextInt(teams.size()));
        }

        // Each player's locked-in team, as battle clones at the run's level
        int level = settings.getLevelMode() == LevelMode.LEVEL_100 ? 100 : 50;
        // The level is 100 for LEVEL_100 and 50 otherwise, whatever the Pokemon's own level; a
        // level 37 member fights at 50 in a LEVEL_50 run.
        List<PlayerBattleActor> playerActors = new ArrayList<>();
        for (ServerPlayer player : players) {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            TeamSnapshot snapshot = TowerDataManager.getPlayerData(player.getUUID()).getTeamSnapshot();
            List<BattlePokemon> side = new ArrayList<>();
            for (TeamSnapshot.Member member : snapshot.getMembers()) {
                Pokemon pokemon = null;
                // Party members are matched to the snapshot by UUID, and the whole party is
                // scanned for each member.
                for (int i = 0; i < party.size(); i++) {
                    Pokemon inParty = party.get(i);
                    if (inParty != null && inParty.getUuid().equals(member.uuid())) {
                        pokemon = inParty;
                    }
                }
                if (pokemon == null) {
                    // When the member is no longer in the party, a new Pokemon is built from only
                    // the species and level stored in the snapshot.
                    pokemon = new Pokemon(member.species(), member.level());
                }
                BattlePokemon clone = BattlePokemon.safeCopyOf(pokemon);
                clone.getEffectedPokemon().setLevel(level);
                side.add(clone);
            }
            // Side order follows the players list, which the boss arena positions below rely on.
            playerActors.add(new PlayerBattleActor(player, side));
        }
        BattleSide playerSide = new BattleSide(playerActors.toArray(new PlayerBattleActor[0]));

        // Sessions first, so isPlayerInActiveBossEncounter already holds during the send-outs
        for (ServerPlayer player : players) {
            BattleTowerSession session = new BattleTowerSession();
            session.bossEncounter = boss;
            // No earlier session can be overwritten here, because the first loop refused any
            // player who already had one.
            SESSIONS.put(player.getUUID(), session);
        }

        PokemonBattle battle;
        if (boss) {
            // The arena: players side by side from where the first player stands, the boss ahead
            Vec3 origin = first.position();
            // The boss stands 10 blocks along +z from the first player. Players stand 2 blocks
            // apart along +x: with three players, at x+0, x+2 and x+4. Each lead Pokemon is sent
            // out 3 blocks ahead of its player, between the players and the boss.
            Vec3 bossPos = origin.add(0, 0, 10);
            Pokemon bossPokemon = new Pokemon(team.pokemon().get(0), 100);
            PokemonEntity entity = new PokemonEntity(first.serverLevel(), bossPokemon, bossPos);
            PokemonBattleActor bossActor = new PokemonBattleActor(bossPokemon.getUuid(),
                    BattlePokemon.safeCopyOf(bossPokemon), entity);
            // These must be in place before startBattle, since both maps are cleared as soon as it
            // returns.
            PENDING_ACTOR_POSITIONS.put(bossActor.getUuid(), bossPos);
            for (int i = 0; i < playerActors.size(); i++) {
                PlayerBattleActor actor = playerActors.get(i);
                Vec3 playerPos = origin.add(2 * i, 0, 0);
                PENDING_ACTOR_POSITIONS.put(actor.getUuid(), playerPos);
                // Only each player's first Pokemon gets a send-out position, and the snapshot must
                // not be empty for get(0).
                PENDING_SEND_OUT_POSITIONS.put(actor.getPokemonList().get(0).getEffectedPokemon().getUuid(),
                        playerPos.add(0, 0, 3));
            }
            // All players share one side in a singles-format battle against the single boss actor.
            battle = BattleRegistry.INSTANCE.startBattle(BattleFormat.GEN_9_SINGLES, playerSide, new BattleSide(bossActor));
            PENDING_ACTOR_POSITIONS.clear();
            PENDING_SEND_OUT_POSITIONS.clear();
        } else {
            List<BattlePokemon> teamPokemon = new ArrayList<>();
            for (String species : team.pokemon()) {
                teamPokemon.add(BattlePokemon.safeCopyOf(new Pokemon(species, level)));
            }
            // The trainer gets a fresh random UUID for each battle, and its moves are chosen by
            // RCTBattleAI.
            TrainerBattleActor trainer = new TrainerBattleActor(team.name(), UUID.randomUUID(), teamPokemon, new RCTBattleAI());
            // Both DOUBLES and COOP_DOUBLES use the doubles format; only SINGLES is singles.
            BattleFormat format = mode == BattleMode.SINGLES ? BattleFormat.GEN_9_SINGLES : BattleFormat.GEN_9_DOUBLES;
            battle = BattleRegistry.INSTANCE.startBattle(format, playerSide, new BattleSide(trainer));
        }

        UUID battleId = battle.getBattleId();
        // Facts are recorded only after the battle has started, so anything that looks them up
        // during the start finds none, while the sessions already exist.
        FACTS.put(battleId, new BattleFacts(mode.name(), team.difficulty(), team.noTera(), team.noDynamax()));
        if (boss) {
            // The constructor registers the instance, which from now on decides the outcome for
            // all of these players.
            new BossInstance(battleId, List.copyOf(players));
        }
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : players) {
            // Fills in the battle id left null when the session was opened, linking the session to
            // this battle for endSession.
            SESSIONS.get(player.getUUID()).battleId = battleId;
            names.add(player.getName().getString());
            ActivePlayerTracker.updateSession(player.getUUID(), player.getName().getString(), floor, mode.name());
        }
        broadcastActivePlayersToAll(first.getServer());
        // Player names are joined with " & ", for example "Alex & Sam".
        tell(players, "message.battle_tower.start", floor, String.join(" & ", names), team.name());
        return true;
    }

    /**
     * With currentFloor 4 and streak 2: cleared is 4 and the streak becomes 3. The floor moves to
     * 5 and highestFloor rises to at least 5. The mode record gets floor 4 and streak 3, then
     * bpPerWin BP is added. The mode record stores the cleared floor, while highestFloor stores
     * the next one.
     */
    public static void onBattleWin(ServerPlayer player) {
        UUID playerId = player.getUUID();
        PlayerTowerData data = TowerDataManager.getPlayerData(playerId);
        BattleSettings settings = data.getBattleSettings();
        int cleared = data.getCurrentFloor();
        int streak = data.getCurrentStreak() + 1;
        int bp = BPRewardsConfig.get().bpPerWin;
        data.setPlayerName(player.getName().getString());
        data.setCurrentFloor(cleared + 1);
        data.setCurrentStreak(streak);
        data.raiseHighestFloor(cleared + 1);
        data.updateModeRecord(settings.getBattleMode(), cleared, streak, settings.isAllowLegendaries());
        data.addBP(bp);
        TowerDataManager.savePlayerData(playerId);
        NetworkHelper.sendDataToClient(player);
        endSession(playerId);
        // The run is still active, so the player stays listed, now at the next floor.
        ActivePlayerTracker.updateSession(playerId, player.getName().getString(), cleared + 1,
                settings.getBattleMode().name());
        broadcastActivePlayersToAll(player.getServer());
        player.sendSystemMessage(translate("message.battle_tower.win", cleared, streak, bp, data.getBpBalance()));
    }

    /**
     * Ends the run: streak back to 0 and floor back to 1, with BP, highestFloor and the mode
     * records left as they were.
     */
    public static void onBattleLoss(ServerPlayer player) {
        UUID playerId = player.getUUID();
        PlayerTowerData data = TowerDataManager.getPlayerData(playerId);
        data.setRunActive(false);
        data.setPartyLockedIn(false);
        data.setCurrentStreak(0);
        data.setCurrentFloor(1);
        TowerDataManager.savePlayerData(playerId);
        NetworkHelper.sendDataToClient(player);
        endSession(playerId);
        // Unlike a win, the player leaves the active list, since the run is over.
        ActivePlayerTracker.removeSession(playerId);
        broadcastActivePlayersToAll(player.getServer());
        player.sendSystemMessage(translate("message.battle_tower.loss"));
    }

    // A battle's state is dropped once its last session has ended
    private static void endSession(UUID playerId) {
        // In a shared battle, the first player to finish leaves the facts in place for the others;
        // only the last removal clears them.
        BattleTowerSession session = SESSIONS.remove(playerId);
        if (session == null || session.battleId == null) {
            return;
        }
        UUID battleId = session.battleId;
        if (SESSIONS.values().stream().noneMatch(s -> battleId.equals(s.battleId))) {
            FACTS.remove(battleId);
            GIMMICK_LOCKS.remove(battleId);
            BattleAiGimmickTracker.cleanup(battleId);
        }
    }

    /**
     * Every listed player receives the same translated message with the same arguments.
     */
    private static void tell(List<ServerPlayer> players, String key, Object... args) {
        for (ServerPlayer player : players) {
            player.sendSystemMessage(translate(key, args));
        }
    }
}
