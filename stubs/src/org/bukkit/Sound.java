// Stand-in of Bukkit: sounds.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_HURT
}
