package battle.tower.data;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

// The team a run was locked in with; the run's battles use these Pokemon
public class TeamSnapshot {
    public record Member(UUID uuid, String species, int level) {}

    private UUID ownerUuid;
    private List<Member> members = List.of();

    public void captureTeam(List<Pokemon> pokemon, UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
        members = pokemon.stream().map(p -> new Member(p.getUuid(), p.getSpecies(), p.getLevel())).toList();
    }

    public List<Member> getMembers() {
        return members;
    }
}
