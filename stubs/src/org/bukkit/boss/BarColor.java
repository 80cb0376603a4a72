// Stand-in of Bukkit: boss bar colours.
package org.bukkit.boss;

public enum BarColor {
    RED, BLUE
}
