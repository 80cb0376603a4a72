// Stand-in of WorldGuard: its flag registry and regions. The platform and the region container
// are this same object.
package com.sk89q.worldguard;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionQuery;

public class WorldGuard {
    private final FlagRegistry flagRegistry = new FlagRegistry();
    /**
     * One region list serves all worlds, unlike WorldGuard, which keeps a region manager per
     * world.
     */
    private final List<ProtectedRegion> regions = new ArrayList<>();

    public static WorldGuard getInstance() { return WorldGuardPlugin.inst().getWorldGuard(); }

    public FlagRegistry getFlagRegistry() { return flagRegistry; }
    public WorldGuard getPlatform() { return this; }
    public WorldGuard getRegionContainer() { return this; }
    public RegionQuery createQuery() { return new RegionQuery(regions); }
    public void addRegion(ProtectedRegion region) { regions.add(region); }
}
