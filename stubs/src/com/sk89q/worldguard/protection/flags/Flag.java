// Stand-in of WorldGuard: a named region flag with values of type T.
package com.sk89q.worldguard.protection.flags;

public class Flag<T> {
    private final String name;

    protected Flag(String name) { this.name = name; }

    public String getName() { return name; }
}
