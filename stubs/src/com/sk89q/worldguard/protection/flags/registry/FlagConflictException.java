// Stand-in of WorldGuard: a flag name is registered already.
package com.sk89q.worldguard.protection.flags.registry;

public class FlagConflictException extends Exception {}
