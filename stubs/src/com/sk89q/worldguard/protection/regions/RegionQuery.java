// Stand-in of WorldGuard: answers which regions hold a location and what a flag says there.
package com.sk89q.worldguard.protection.regions;

import java.util.List;
import java.util.stream.Collectors;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final List<ProtectedRegion> regions;

    public RegionQuery(List<ProtectedRegion> regions) { this.regions = regions; }

    public ApplicableRegionSet getApplicableRegions(Location at) {
        return new ApplicableRegionSet(regions.stream().filter(r -> r.contains(at)).collect(Collectors.toSet()));
    }

    /** The highest-priority region's value, DENY winning a tie; else the flag's default. */
    public StateFlag.State queryState(Location at, LocalPlayer player, StateFlag flag) {
        // The player is never read here. WorldGuard's query uses it.
        StateFlag.State state = null;
        int best = Integer.MIN_VALUE;
        for (ProtectedRegion region : getApplicableRegions(at).getRegions()) {
            StateFlag.State value = region.getFlag(flag);
            if (value == null || region.getPriority() < best) continue;
            if (region.getPriority() > best || value == StateFlag.State.DENY) state = value;
            best = region.getPriority();
        }
        return state == null ? flag.getDefault() : state;
    }
}
