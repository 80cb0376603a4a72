// Stand-in of Bukkit: boss bar styles.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_10
}
