package io.github.branetec.simplebleed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SimpleBleed caricato dal suo plugin.yml sul server stand-in, come lo carica un server. */
class SimpleBleedTest {

    @TempDir
    Path plugins;
    Server server;
    WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    SimpleBleed plugin;
    World world = new World();
    Player mario;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins.toFile());
        server.getPluginManager().install(worldGuard);
        enable();
    }

    /**
     * Shared by start and regionRules; the main player joins after enabling, allowed to apply
     * bleeds and to reset only his own.
     */
    void enable() throws Exception {
        plugin = (SimpleBleed) server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        mario = join("Mario", 15, "simplebleed.apply", "simplebleed.reset.self");
    }

    Player join(String name, int at, String... permissions) {
        return server.join(name, new org.bukkit.Location(world, at, 64, at), permissions);
    }

    void hit(Entity entity, DamageCause cause, boolean cancelled) throws Exception {
        EntityDamageEvent event = new EntityDamageEvent(entity, cause);
        event.setCancelled(cancelled);
        server.getPluginManager().callEvent(event);
    }

    void hit(Entity entity) throws Exception { hit(entity, DamageCause.ENTITY_ATTACK, false); }

    /**
     * Fails the test unless some command handled the line, then returns the newest message the
     * sender holds, which is the reply when one was sent.
     */
    String say(CommandSender sender, String line) {
        assertTrue(server.dispatchCommand(sender, line));
        return last(sender);
    }

    String last(CommandSender sender) { return sender.getMessages().get(sender.getMessages().size() - 1); }
    /**
     * Changes only the config in memory; tests set values after enabling and expect the next hit
     * or tick to use them.
     */
    void set(String path, Object value) { plugin.getConfig().set(path, value); }
    void tick(int ticks) { server.getScheduler().tick(ticks); }
    boolean bleeds(Player player) { return plugin.getBleedManager().isBleeding(player); }

    @Test
    void startWritesConfigAndDisableStopsBleeds() throws Exception {
        assertTrue(new File(plugins.toFile(), "SimpleBleed/config.yml").isFile());
        assertEquals("§eUso: /bleed <reset|apply> [player]", say(mario, "bleed"));
        set("bleed.chance", 1.0);
        hit(mario);
        assertEquals(1, mario.getBossBars().size());
        server.getPluginManager().disablePlugin(plugin);
        tick(200);
        assertFalse(bleeds(mario));
        assertTrue(mario.getBossBars().isEmpty());
        assertEquals(20.0, mario.getHealth());
    }

    @Test
    void hitStartsBleedByChance() throws Exception {
        set("bleed.chance", 0.0);
        hit(mario);
        assertFalse(bleeds(mario));
        set("bleed.chance", 1.0);
        hit(mario);
        assertEquals(List.of("§cStai sanguinando!"), mario.getMessages());
    }

    @Test
    void hitsThatNeverStartBleed() throws Exception {
        set("bleed.chance", 1.0);
        // Each hit lacks one condition: a non-player entity, a player with simplebleed.bypass, a
        // CUSTOM cause, a cancelled event.
        hit(new Entity() {});
        hit(join("Luigi", 0, "simplebleed.bypass"));
        hit(mario, DamageCause.CUSTOM, false);
        hit(mario, DamageCause.ENTITY_ATTACK, true);
        // The stub Server lists every bar made through Bukkit.createBossBar, so an empty list
        // means no bleed began.
        assertTrue(server.getBossBars().isEmpty());

        hit(mario);
        tick(100);
        hit(mario); // già in sanguinamento: il timer non riparte
        tick(60);
        // Worked: a bleed lasts 160 ticks, so one started at tick 0 is over by 160, while a
        // restart at tick 100 would run until 260.
        assertFalse(bleeds(mario));
    }

    @Test
    void bleedRunsAndEnds() {
        say(mario, "bleed apply");
        tick(20);
        assertEquals(19.0, mario.getHealth());
        World.ParticleShown particle = world.getParticles().get(0);
        assertEquals(Particle.BLOCK, particle.particle());
        assertEquals(Material.REDSTONE_BLOCK.createBlockData(), particle.data());
        assertEquals(Sound.ENTITY_PLAYER_HURT, world.getSounds().get(0).sound());
        BossBar bar = mario.getBossBars().get(0);
        // Worked: 8 seconds in all, less the 1 elapsed, leaves 7 of 8, so progress 0.875 and the
        // title shows 7s.
        assertEquals(0.875, bar.getProgress());
        assertEquals("§cSanguinamento §7- §f7s", bar.getTitle());

        tick(140);
        assertEquals(12.0, mario.getHealth());
        assertEquals("§aIl sanguinamento si è fermato.", last(mario));
        assertTrue(mario.getBossBars().isEmpty());
    }

    @Test
    void bleedEndsOnDeathOrLogoutAndRestartsOnApply() {
        set("bleed.particles.type", "DAMAGE_INDICATOR");
        say(mario, "bleed apply");
        tick(100);
        say(mario, "bleed apply");
        tick(100);
        // 200 ticks pass the 160-tick length, so still bleeding shows the second apply restarted
        // the timer, unlike a repeat hit.
        assertTrue(bleeds(mario));
        assertNull(world.getParticles().get(0).data());
        // Damage of 100 exceeds the 20 health; within 20 ticks the bleed ends and the player is
        // told.
        mario.damage(100);
        tick(20);
        assertFalse(bleeds(mario));
        assertEquals("§aIl tuo sanguinamento è stato fermato.", last(mario));

        Player luigi = join("Luigi", 0);
        say(server.getConsoleSender(), "bleed apply Luigi");
        server.quit(luigi);
        tick(20);
        assertFalse(bleeds(luigi));
        // The second player quit before 20 ticks passed, and full health shows no damage reached
        // him.
        assertEquals(20.0, luigi.getHealth());
    }

    @Test
    void unknownEffectNamesFallBack() {
        for (String key : List.of("bleed.particles.type", "bleed.sound.type", "bossbar.color", "bossbar.style")) {
            set(key, "NIENTE");
        }
        say(mario, "bleed apply");
        tick(20);
        // Fallbacks: BLOCK particle, no sound at all, a RED bar in SEGMENTED_10 style, and damage
        // still dealt.
        assertEquals(Particle.BLOCK, world.getParticles().get(0).particle());
        assertTrue(world.getSounds().isEmpty());
        assertEquals(BarColor.RED, mario.getBossBars().get(0).getColor());
        assertEquals(BarStyle.SEGMENTED_10, mario.getBossBars().get(0).getStyle());
        assertEquals(19.0, mario.getHealth());
        set("bleed.particles.type", "SHRIEK"); // vuole altri dati
        // The stub World throws for SHRIEK unless given Integer data; the bleed must still end by
        // tick 160.
        tick(140);
        assertFalse(bleeds(mario));
    }

    @Test
    void applyCommand() {
        Player luigi = join("Luigi", 0);
        // The subcommand's case is ignored, and the target needs no permission of his own.
        assertEquals("§cHai applicato il sanguinamento a Luigi.", say(mario, "bleed APPLY Luigi"));
        assertTrue(bleeds(luigi));
    }

    @Test
    void applyRefusals() {
        Player luigi = join("Luigi", 0, "simplebleed.bypass");
        assertEquals("§cNon hai il permesso.", say(luigi, "bleed apply"));
        assertEquals("§cGiocatore non trovato.", say(mario, "bleed apply Nessuno"));
        assertEquals("§eLuigi non può sanguinare.", say(mario, "bleed apply Luigi"));
        assertEquals("§cSpecifica un giocatore da console.", say(server.getConsoleSender(), "bleed apply"));
        assertFalse(bleeds(luigi));
    }

    @Test
    void resetCommand() {
        say(mario, "bleed apply");
        assertEquals("§aSanguinamento di Mario fermato.", say(mario, "bleed reset"));
        assertFalse(bleeds(mario));
        assertEquals("§eMario non sta sanguinando.", say(mario, "bleed reset"));
    }

    @Test
    void resetRefusals() {
        CommandSender console = server.getConsoleSender();
        say(mario, "bleed apply");
        // Naming a player, even oneself, is refused with only simplebleed.reset.self.
        assertEquals("§cNon hai il permesso.", say(mario, "bleed reset Mario"));
        assertEquals("§cNon hai il permesso.", say(join("Luigi", 0), "bleed reset"));
        assertEquals("§cSpecifica un giocatore da console.", say(console, "bleed reset"));
        assertEquals("§cGiocatore non trovato.", say(console, "bleed reset Nessuno"));
        assertTrue(bleeds(mario));
    }

    @Test
    void unknownSubcommandShowsUsage() {
        assertEquals("§eUso: /bleed <reset|apply> [player]", say(mario, "bleed cura"));
    }

    @Test
    void tabCompletionFollowsPermissions() {
        // This player may reset others but not apply; the main player may apply and reset only
        // himself.
        Player luigi = join("Luigi", 0, "simplebleed.reset.others");
        assertEquals(List.of("reset", "apply"), server.tabComplete(mario, "bleed "));
        assertEquals(List.of("apply"), server.tabComplete(mario, "bleed A"));
        assertEquals(List.of("reset"), server.tabComplete(luigi, "bleed "));
        assertEquals(List.of("Luigi"), server.tabComplete(mario, "bleed apply L"));
        assertEquals(List.of("Mario", "Luigi"), server.tabComplete(luigi, "bleed reset "));
        assertEquals(List.of(), server.tabComplete(mario, "bleed reset "));
        assertEquals(List.of(), server.tabComplete(luigi, "bleed apply "));
        assertEquals(List.of(), server.tabComplete(mario, "bleed apply Luigi "));
    }

    /**
     * Builds a box from 10 to 20 in x and z over heights 0 to 255, holding the main player but not
     * those at 0, in the current worldGuard field's instance.
     */
    void region(String id, StateFlag flag, StateFlag.State state) {
        ProtectedRegion region = new ProtectedRegion(id, new Location(10, 0, 10), new Location(20, 255, 20));
        region.setFlag(flag, state);
        worldGuard.getWorldGuard().addRegion(region);
    }

    @Test
    void denyRegionStopsBleeding() throws Exception {
        set("bleed.chance", 1.0);
        region("arena", WorldGuardHook.BLEED_FLAG, StateFlag.State.DENY);
        hit(mario);
        assertFalse(bleeds(mario));
        // The DENY region also refuses the apply command, with the same reply given for a bypass
        // player.
        assertEquals("§eMario non può sanguinare.", say(mario, "bleed apply"));
        Player outside = join("Luigi", 0);
        hit(outside);
        assertTrue(bleeds(outside));
    }

    @Test
    void regionRules() throws Exception {
        region("spawn", WorldGuardHook.BLEED_FLAG, StateFlag.State.ALLOW);
        assertTrue(plugin.getBleedManager().canBleed(mario));
        set("worldguard.disabled-regions", List.of("SPAWN"));
        // Listing the region in disabled-regions blocks bleeding even though the id's case
        // differs.
        assertFalse(plugin.getBleedManager().canBleed(mario));
        set("worldguard.enabled", false);
        assertTrue(plugin.getBleedManager().canBleed(mario));

        // A new Server becomes Bukkit's server with no WorldGuard installed, so enabling yields no
        // hook and bleeding stays allowed.
        server = new Server(plugins.toFile());
        enable();
        assertNull(plugin.getWorldGuardHook());
        assertTrue(plugin.getBleedManager().canBleed(mario));

        server = new Server(plugins.toFile());
        // Replaced before enabling so that region() adds to the WorldGuard the new server holds.
        worldGuard = new WorldGuardPlugin();
        StateFlag existing = new StateFlag("bleed-allowed", true);
        // Taking the name first makes the plugin's own registration conflict; the DENY below shows
        // it then checks this existing flag.
        worldGuard.getWorldGuard().getFlagRegistry().register(existing);
        server.getPluginManager().install(worldGuard);
        enable();
        region("arena", existing, StateFlag.State.DENY);
        assertFalse(plugin.getBleedManager().canBleed(mario));
    }
}
