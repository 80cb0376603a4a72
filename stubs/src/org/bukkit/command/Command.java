// Stand-in of Bukkit: a command.
package org.bukkit.command;

public class Command {}
