// Stand-in of Bukkit: a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {}
