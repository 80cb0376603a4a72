// Stand-in of Bukkit: a plugin the server loads, enables and disables.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    default void onLoad() {}

    default void onEnable() {}

    default void onDisable() {}
}
