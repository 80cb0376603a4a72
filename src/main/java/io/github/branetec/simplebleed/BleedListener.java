/*
 * Listens for damage to players and starts a bleed with probability bleed.chance. It does so only
 * for players who are not already bleeding, not exempt, and not hurt by CUSTOM-cause damage.
 */
package io.github.branetec.simplebleed;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class BleedListener implements Listener {

    private final SimpleBleed plugin;
    private final BleedManager manager;

    public BleedListener(SimpleBleed plugin, BleedManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Se è già in sanguinamento, non riattivare
        if (manager.isBleeding(player)) return;

        // Controlla WorldGuard / permessi della region
        if (!manager.canBleed(player)) return;

        // Ignora danni custom
        if (event.getCause() == EntityDamageEvent.DamageCause.CUSTOM) return;

        // Checking isBleeding first means the damage from an active bleed's own ticks can never
        // restart that bleed.
        double chance = plugin.getConfig().getDouble("bleed.chance", 0.25);
        // nextDouble lies in [0,1), so a chance of 0.25 bleeds about a quarter of qualifying hits;
        // 0 or less never bleeds, and 1 or more always does.
        if (ThreadLocalRandom.current().nextDouble() < chance) {
            manager.startBleed(player);
        }
    }
}
