// Stand-in of WorldGuard: flags by name.
package com.sk89q.worldguard.protection.flags.registry;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.flags.Flag;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    /**
     * Never locked, unlike WorldGuard, which refuses late flags.
     */
    public void register(Flag<?> flag) throws FlagConflictException {
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new FlagConflictException();
        }
    }

    public Flag<?> get(String name) { return flags.get(name.toLowerCase()); }
}
