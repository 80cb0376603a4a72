// Stand-in of Bukkit: a plugin created from the main class named in its plugin.yml,
// with its data folder, config.yml and the commands that plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, getConfig reads the data folder's config.yml, or the bundled copy only when that
 * file is absent, without adding the bundled values as defaults, and getLogger gives a plain
 * java.util.logging logger named after the plugin, not one that prefixes messages with that name.
 */
public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File configFile;
    private URLClassLoader loader;
    private FileConfiguration config;

    public static JavaPlugin load(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.loader = loader;
        plugin.configFile = new File(new File(Bukkit.getServer().getPluginsFolder(), plugin.name), "config.yml");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(c -> plugin.commands.put((String) c, new PluginCommand()));
        }
        return plugin;
    }

    @Override
    public String getName() { return name; }
    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return Logger.getLogger(name); }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : bundledConfig()) {
                config = new FileConfiguration(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try (InputStream in = bundledConfig()) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream bundledConfig() throws IOException { return loader.findResource("config.yml").openStream(); }
}
