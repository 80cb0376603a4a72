// Stand-in of WorldGuard: a cuboid region with an id, a priority and flags.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.flags.Flag;

public class ProtectedRegion {
    private final Map<Flag<?>, Object> flags = new HashMap<>();
    private final String id;
    private final Location min, max;
    private int priority;

    public ProtectedRegion(String id, Location min, Location max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public String getId() { return id; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public <V> void setFlag(Flag<V> flag, V value) { flags.put(flag, value); }

    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) { return (V) flags.get(flag); }

    /**
     * Compares raw doubles, so 20.5 lies outside max 20, unlike WorldGuard's cuboids, which test
     * block coordinates.
     */
    public boolean contains(Location at) {
        return at.x() >= min.x() && at.x() <= max.x() && at.y() >= min.y() && at.y() <= max.y()
                && at.z() >= min.z() && at.z() <= max.z();
    }
}
