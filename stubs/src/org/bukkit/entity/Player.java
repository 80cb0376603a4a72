// Stand-in of Bukkit: an online player with health, a location and the boss bars it sees.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit, where Player is an interface, this stub is a concrete class whose damage only
 * lowers the stored health, stopping at zero.
 */
public class Player extends CommandSender implements Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private double health = 20.0;

    public Player(String name, Location location, String... permissions) {
        super(name, permissions);
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }
    public World getWorld() { return location.getWorld(); }
    public double getHealth() { return health; }
    public boolean isDead() { return health <= 0; }
    public void damage(double amount) { health = Math.max(0, health - amount); }
    public boolean isOnline() { return Bukkit.getServer().getPlayerExact(getName()) == this; }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public List<BossBar> getBossBars() {
        return Bukkit.getServer().getBossBars().stream()
                .filter(bar -> bar.isVisible() && bar.getPlayers().contains(this)).toList();
    }
}
