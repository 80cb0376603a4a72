// Stand-in of Bukkit: loads plugins and hands events to their @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, this stub ignores the plugin passed to registerEvents and handler priorities, and
 * callEvent lets handler exceptions escape, wrapped by reflection, where Bukkit logs them and
 * carries on.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public Collection<Plugin> getPlugins() { return plugins.values(); }

    public void install(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    /** Loads the plugin whose plugin.yml is in the given folder or jar and calls its onLoad. */
    public Plugin loadPlugin(File source) throws Exception {
        Plugin plugin = JavaPlugin.load(source);
        install(plugin);
        plugin.onLoad();
        return plugin;
    }

    public void enablePlugin(Plugin plugin) { plugin.onEnable(); }
    public void disablePlugin(Plugin plugin) { plugin.onDisable(); }

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || !method.getParameterTypes()[0].isInstance(event)) continue;
                if (handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
                method.invoke(listener, event);
            }
        }
    }
}
