// Stand-in for Factions.
package com.massivecraft.factions;

public interface RelationParticipant {

    Rel getRelationTo(RelationParticipant observer);
}
