package io.github.branetec.simplebleed;

import java.io.File;
import java.nio.file.Files;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.Plugin;

/** Esempio: il server stand-in carica SimpleBleed e un giocatore prende colpi finché sanguina. */
public class Example {

    public static void main(String[] args) throws Exception {
        Server server = new Server(Files.createTempDirectory("plugins").toFile());
        server.getPluginManager().install(new WorldGuardPlugin());
        Plugin plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        Player player = server.join("Mario", new Location(new World(), 0, 64, 0),
                "simplebleed.apply", "simplebleed.reset.self");

        while (player.getBossBars().isEmpty()) {
            server.getPluginManager().callEvent(
                    new EntityDamageEvent(player, EntityDamageEvent.DamageCause.ENTITY_ATTACK));
        }
        print(player);
        while (!player.getBossBars().isEmpty()) {
            server.getScheduler().tick(20);
            player.getBossBars().forEach(bar -> System.out.println("[barra] " + bar.getTitle()));
        }
        server.dispatchCommand(player, "bleed apply");
        server.dispatchCommand(player, "bleed reset");
        server.getPluginManager().disablePlugin(plugin);
        print(player);
        System.out.println("Salute: " + player.getHealth());
    }

    private static void print(Player player) {
        player.getMessages().forEach(System.out::println);
        // Clearing lets the second print show only the messages sent after the first.
        player.getMessages().clear();
    }
}
