// Stand-in for Factions.
package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.RelationParticipant;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MPlayer implements RelationParticipant {

    private static final Map<Object, MPlayer> PLAYERS = new WeakHashMap<>();

    private final Map<RelationParticipant, Rel> relations = new HashMap<>();

    public static MPlayer get(Object player) {
        return PLAYERS.computeIfAbsent(player, p -> new MPlayer());
    }

    public Rel getRelationTo(RelationParticipant observer) {
        return observer == this ? Rel.MEMBER : relations.getOrDefault(observer, Rel.NEUTRAL);
    }

    /**
     * Both ways at once; Factions relates whole factions, each setting its own wish.
     */
    public void setRelationTo(MPlayer other, Rel rel) {
        relations.put(other, rel);
        other.relations.put(this, rel);
    }
}
