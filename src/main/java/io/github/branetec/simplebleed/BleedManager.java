/*
 * Keeps at most one bleed session per player UUID in a map, each pairing an optional boss bar with
 * a repeating scheduler task. startBleed reads the config, cancels any earlier session and
 * schedules a task. On each interval that task damages the player, plays effects and updates the
 * bar until the configured duration is reached. stopBleed removes the session, cancels it and
 * sends either the end or the reset message. isBleeding only reflects map membership, so a player
 * counts as bleeding from startBleed until stopBleed or stopAll removes them.
 */
package io.github.branetec.simplebleed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class BleedManager {

    private final SimpleBleed plugin;
    /**
     * Keyed by UUID rather than Player, so any Player instance for the same account finds the
     * session.
     */
    private final Map<UUID, BleedSession> sessions = new HashMap<>();

    public BleedManager(SimpleBleed plugin) {
        this.plugin = plugin;
    }

    // ------------------------------------------------------------------ //
    //  API pubblica
    // ------------------------------------------------------------------ //

    public boolean isBleeding(Player p) {
        return sessions.containsKey(p.getUniqueId());
    }

    /**
     * Controlla se il sanguinamento può essere applicato a questo giocatore:
     * - bypass permission
     * - WorldGuard region flag
     */
    public boolean canBleed(Player player) {
        // Bypass holders are never bled; for everyone else, the region check in SimpleBleed
        // decides.
        if (player.hasPermission("simplebleed.bypass")) return false;
        if (!plugin.isBleedAllowedAt(player)) return false;
        return true;
    }

    /**
     * Applica il sanguinamento. Se il giocatore sta già sanguinando,
     * la sessione precedente viene sostituita (timer resettato).
     */
    public void startBleed(Player player) {
        UUID id = player.getUniqueId();

        // Cancella eventuale sessione precedente
        BleedSession existing = sessions.remove(id);
        // The old task must be cancelled, or its next run could reach stopBleed and remove the new
        // session stored under the same UUID. No reset message is sent for the replaced session.
        if (existing != null) existing.cancel();

        FileConfiguration cfg = plugin.getConfig();
        int durationSec    = cfg.getInt("bleed.duration-seconds", 8);
        // The interval is clamped to at least one tick, so every run advances elapsedTicks.
        int intervalTicks  = Math.max(1, cfg.getInt("bleed.interval-ticks", 20));
        double damage      = cfg.getDouble("bleed.damage-per-tick", 1.0);
        boolean particles  = cfg.getBoolean("bleed.particles.enabled", true);
        boolean soundEnabled = cfg.getBoolean("bleed.sound.enabled", true);

        // --- Messaggio inizio ---
        String startMsg = color(cfg.getString("messages.bleed-start", "&cStai sanguinando!"));
        // color turns a null into "", so an empty configured message sends nothing.
        if (!startMsg.isEmpty()) player.sendMessage(startMsg);

        // --- BossBar ---
        BossBar bar = null;
        if (cfg.getBoolean("bossbar.enabled", true)) {
            BarColor barColor;
            try {
                // An unknown or misspelled name makes valueOf throw IllegalArgumentException and
                // falls back to RED; enum names are case-sensitive.
                barColor = BarColor.valueOf(cfg.getString("bossbar.color", "RED"));
            } catch (IllegalArgumentException e) {
                barColor = BarColor.RED;
            }
            BarStyle barStyle;
            try {
                barStyle = BarStyle.valueOf(cfg.getString("bossbar.style", "SEGMENTED_10"));
            } catch (IllegalArgumentException e) {
                barStyle = BarStyle.SEGMENTED_10;
            }

            // The bar starts full with a one-space title; the first real title appears at the
            // first task run, one interval later.
            bar = Bukkit.createBossBar(" ", barColor, barStyle);
            bar.addPlayer(player);
            bar.setProgress(1.0);
        }

        final BossBar finalBar = bar;
        // Seconds are converted at 20 ticks each, so 8 seconds gives 160 ticks.
        final int totalTicks   = durationSec * 20;

        BleedSession session = new BleedSession(bar, totalTicks);
        // The session is stored before the task is scheduled, so isBleeding is already true for
        // any damage events that follow.
        sessions.put(id, session);

        // --- Task periodico ---
        session.task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // A dead or departed player ends the session as a reset; a dead player who is still
            // online gets the reset message, but one who logged out does not.
            if (!player.isOnline() || player.isDead()) {
                stopBleed(player, false);
                return;
            }

            // With 160 total ticks and an interval of 20, the task runs 8 times; the 8th run
            // reaches 160, still deals its damage, and then finishes.
            session.elapsedTicks += intervalTicks;
            boolean finished = session.elapsedTicks >= totalTicks;

            // --- Danno ---
            player.damage(damage);

            // --- Particelle ---
            if (particles) spawnParticles(player, cfg);

            // --- Suono ---
            if (soundEnabled) playSound(player, cfg);

            // --- BossBar ---
            if (finalBar != null) {
                // Progress falls linearly, so after 60 of 160 ticks it is 0.625; the max keeps it
                // from going negative when the last interval overshoots.
                double progress = Math.max(0.0,
                        1.0 - (double) session.elapsedTicks / totalTicks);
                finalBar.setProgress(progress);

                // Integer division rounds down, so 150 ticks left shows as 7 seconds.
                int secondsLeft = Math.max(0, (totalTicks - session.elapsedTicks) / 20);
                String title = color(cfg.getString("bossbar.title", "&cSanguinamento &7- &f%seconds%s")
                        .replace("%seconds%", String.valueOf(secondsLeft)));
                finalBar.setTitle(title);
            }

            // --- Fine sanguinamento ---
            if (finished) {
                // Passing true sends bleed-end and cancels this same task from inside its own run,
                // which stops any further repeats.
                stopBleed(player, true);
            }

        }, intervalTicks, intervalTicks);
    }

    /**
     * Ferma il sanguinamento.
     * @param natural se true invia il messaggio di fine, altrimenti quello di reset
     * @return true se era sanguinante, false altrimenti
     */
    public boolean stopBleed(Player player, boolean natural) {
        UUID id = player.getUniqueId();
        // Removing the session first makes a second call return false, so repeated stops send only
        // one message.
        BleedSession session = sessions.remove(id);
        if (session == null) return false;

        session.cancel();

        FileConfiguration cfg = plugin.getConfig();
        String key = natural ? "messages.bleed-end" : "messages.bleed-reset";
        String msg = color(cfg.getString(key, ""));

        if (player.isOnline() && !msg.isEmpty()) {
            player.sendMessage(msg);
        }
        return true;
    }

    /** Ferma tutti i sanguinamenti attivi (onDisable) */
    public void stopAll() {
        // Cancels tasks and hides bars without sending any message to players.
        for (BleedSession s : sessions.values()) s.cancel();
        sessions.clear();
    }

    // ------------------------------------------------------------------ //
    //  Effetti interni
    // ------------------------------------------------------------------ //

    private void spawnParticles(Player player, FileConfiguration cfg) {
        int count = cfg.getInt("bleed.particles.count", 15);
        String typeName = cfg.getString("bleed.particles.type", "BLOCK");

        Particle particle;
        try {
            particle = Particle.valueOf(typeName);
        } catch (IllegalArgumentException e) {
            particle = Particle.BLOCK;
        }

        // Le particelle che richiedono BlockData usano REDSTONE_BLOCK; con altri dati non si mostrano
        String dataClass = particle.getDataType().getSimpleName();
        if (dataClass.equals("BlockData")) {
            player.getWorld().spawnParticle(
                    particle,
                    player.getLocation().add(0, 1, 0),
                    count, 0.4, 0.6, 0.4,
                    Material.REDSTONE_BLOCK.createBlockData()
            );
        } else if (dataClass.equals("Void")) {
            player.getWorld().spawnParticle(
                    particle,
                    player.getLocation().add(0, 1, 0),
                    count, 0.4, 0.6, 0.4, 0.0
            );
        }
    }

    /**
     * An unknown sound name throws inside the try and is swallowed, so a bad config only silences
     * the sound.
     */
    private void playSound(Player player, FileConfiguration cfg) {
        try {
            Sound sound = Sound.valueOf(cfg.getString("bleed.sound.type", "ENTITY_PLAYER_HURT"));
            float volume = (float) cfg.getDouble("bleed.sound.volume", 0.6);
            float pitch  = (float) cfg.getDouble("bleed.sound.pitch",  1.0);
            player.getWorld().playSound(player.getLocation(), sound, volume, pitch);
        } catch (IllegalArgumentException ignored) {}
    }

    private String color(String s) {
        // A null input becomes "", so callers can use isEmpty to decide whether to send.
        return s == null ? "" : ChatColor.translateAlternateColorCodes('&', s);
    }

    // ------------------------------------------------------------------ //
    //  Sessione interna
    // ------------------------------------------------------------------ //

    private static class BleedSession {
        /**
         * Set after construction because the task is scheduled once the session exists; cancel
         * allows for it still being null.
         */
        BukkitTask task;
        final BossBar bossBar;
        final int totalTicks;
        /**
         * Counts ticks elapsed and is changed only by this session's own task.
         */
        int elapsedTicks;

        BleedSession(BossBar bossBar, int totalTicks) {
            this.bossBar    = bossBar;
            this.totalTicks = totalTicks;
        }

        /**
         * Stops the task and hides the bar from all viewers; removing the session from the map is
         * left to the caller.
         */
        void cancel() {
            if (task != null) task.cancel();
            if (bossBar != null) {
                bossBar.removeAll();
                bossBar.setVisible(false);
            }
        }
    }
}
