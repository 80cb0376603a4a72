/*
 * Plugin entry point. onLoad registers the WorldGuard flag when WorldGuard is installed. onEnable
 * writes the default config and wires one BleedManager into the damage listener and the bleed
 * command, and onDisable stops every active bleed. isBleedAllowedAt is the region gate consulted
 * by BleedManager.canBleed.
 */
package io.github.branetec.simplebleed;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleBleed extends JavaPlugin {

    private BleedManager bleedManager;
    private WorldGuardHook worldGuardHook;

    @Override
    public void onLoad() {
        // WorldGuard: registra il flag in onLoad
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            // Catching Throwable also covers class-loading errors from WorldGuard; the hook is
            // left null so that region checks are skipped.
            try {
                worldGuardHook = new WorldGuardHook();
                worldGuardHook.registerFlag();
                getLogger().info("Flag WorldGuard 'bleed-allowed' registrata.");
            } catch (Throwable t) {
                getLogger().warning("Impossibile registrare il flag WorldGuard: " + t.getMessage());
                worldGuardHook = null;
            }
        }
    }

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config.yml only when no config file exists yet.
        saveDefaultConfig();

        bleedManager = new BleedManager(this);

        // Listener
        getServer().getPluginManager().registerEvents(new BleedListener(this, bleedManager), this);

        // Command
        BleedCommand cmd = new BleedCommand(this, bleedManager);
        // Requires a bleed command declared in the plugin descriptor, since getCommand returns
        // null otherwise.
        getCommand("bleed").setExecutor(cmd);
        getCommand("bleed").setTabCompleter(cmd);

        getLogger().info("SimpleBleed abilitato.");
    }

    @Override
    public void onDisable() {
        // The null check covers onDisable running after an enable that never created the manager.
        if (bleedManager != null) bleedManager.stopAll();
    }

    public BleedManager getBleedManager() { return bleedManager; }
    public WorldGuardHook getWorldGuardHook() { return worldGuardHook; }

    /**
     * Controlla se il giocatore può sanguinare nella sua posizione attuale.
     * Restituisce true se sanguinamento permesso (o WorldGuard assente).
     */
    public boolean isBleedAllowedAt(Player player) {
        // Bleeding is allowed outright when the WorldGuard check is disabled in config or no hook
        // was registered.
        if (!getConfig().getBoolean("worldguard.enabled", true)) return true;
        if (worldGuardHook == null) return true;
        try {
            // The hook compares region names from disabled-regions with region IDs
            // case-insensitively, and any exception from the query allows bleeding.
            List<String> disabled = getConfig().getStringList("worldguard.disabled-regions");
            return worldGuardHook.isBleedAllowed(player, disabled);
        } catch (Throwable t) {
            return true; // fail-safe: se WG crasha, permetti
        }
    }
}
