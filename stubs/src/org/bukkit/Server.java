// Stand-in for the Minecraft server: a plugins folder, online players, boss bars, commands.
// Creating one makes it Bukkit's server.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public File getPluginsFolder() { return pluginsFolder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public CommandSender getConsoleSender() { return console; }
    public List<BossBar> getBossBars() { return bossBars; }

    public Player join(String name, Location location, String... permissions) {
        Player player = new Player(name, location, permissions);
        players.put(name, player);
        return player;
    }

    public void quit(Player player) { players.remove(player.getName()); }

    /**
     * Case-sensitive here, unlike Bukkit, whose getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) { return players.get(name); }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        // Returns the executor's own result, unlike Bukkit, where a found command gives true and a
        // false result sends its usage.
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A completer that answers null gets the names of online players.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> offered = command.getTabCompleter().onTabComplete(sender, command, words[0], args);
        if (offered != null) return offered;
        String last = args[args.length - 1].toLowerCase();
        return players.keySet().stream().filter(n -> n.toLowerCase().startsWith(last)).toList();
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin instanceof JavaPlugin jp && jp.getCommand(name) != null) return jp.getCommand(name);
        }
        return null;
    }
}
