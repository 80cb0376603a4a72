// Stand-in of Bukkit: any entity in a world.
package org.bukkit.entity;

public interface Entity {}
