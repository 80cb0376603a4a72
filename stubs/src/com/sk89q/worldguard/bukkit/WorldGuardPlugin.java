// Stand-in of WorldGuard: the plugin "WorldGuard" that the host installs; it holds WorldGuard's state.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {
    private final WorldGuard worldGuard = new WorldGuard();

    public static WorldGuardPlugin inst() {
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }

    @Override
    public String getName() { return "WorldGuard"; }
    public WorldGuard getWorldGuard() { return worldGuard; }
    public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player); }
}
