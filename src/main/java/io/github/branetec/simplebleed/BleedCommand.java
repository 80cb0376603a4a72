/*
 * Handles the bleed command. The first argument chooses the reset or apply branch, and an optional
 * second argument names an online player by exact name. Both branches check permissions before
 * asking BleedManager to stop or start a bleed. Replies come from config message keys through
 * sendConfigMsg, which substitutes %player% and turns & codes into colours. Tab completion offers
 * only the subcommands the sender may use, and leaves the second argument to the server's default
 * player-name completion.
 */
package io.github.branetec.simplebleed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BleedCommand implements CommandExecutor, TabCompleter {

    private final SimpleBleed plugin;
    private final BleedManager manager;

    public BleedCommand(SimpleBleed plugin, BleedManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments only the usage line is shown; returning true stops Bukkit from also
        // printing the command's declared usage text.
        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "RESET" and "Reset" both reach
        // handleReset; arguments after the second are ignored.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "reset":
                handleReset(sender, args);
                break;
            case "apply":
                handleApply(sender, args);
                break;
            default:
                sendUsage(sender, label);
                break;
        }
        return true;
    }

    private void handleReset(CommandSender sender, String[] args) {
        Player target;

        // Naming any player, even oneself, needs reset.others; only the bare form falls back to
        // the sender and checks reset.self.
        if (args.length >= 2) {
            if (!sender.hasPermission("simplebleed.reset.others")) {
                sendConfigMsg(sender, "messages.no-permission", null);
                return;
            }
            // getPlayerExact matches only online players by their full name, so partial or offline
            // names give the not-found message.
            target = plugin.getServer().getPlayerExact(args[1]);
            if (target == null) {
                sendConfigMsg(sender, "messages.player-not-found", null);
                return;
            }
        } else {
            // A console sender has no self to reset, so it must name a target.
            if (!(sender instanceof Player p)) {
                sender.sendMessage(ChatColor.RED + "Specifica un giocatore da console.");
                return;
            }
            if (!p.hasPermission("simplebleed.reset.self")) {
                sendConfigMsg(sender, "messages.no-permission", null);
                return;
            }
            target = p;
        }

        // Passing false makes BleedManager send the target the bleed-reset message instead of
        // bleed-end; the returned flag chooses between reset-success and reset-none for the
        // sender.
        boolean removed = manager.stopBleed(target, false);
        String key = removed ? "messages.reset-success" : "messages.reset-none";
        sendConfigMsg(sender, key, target.getName());
    }

    private void handleApply(CommandSender sender, String[] args) {
        // A single permission covers applying to oneself and to others, and it is checked before
        // any target is resolved.
        if (!sender.hasPermission("simplebleed.apply")) {
            sendConfigMsg(sender, "messages.no-permission", null);
            return;
        }

        Player target;
        if (args.length >= 2) {
            target = plugin.getServer().getPlayerExact(args[1]);
            if (target == null) {
                sendConfigMsg(sender, "messages.player-not-found", null);
                return;
            }
        } else {
            if (!(sender instanceof Player p)) {
                sender.sendMessage(ChatColor.RED + "Specifica un giocatore da console.");
                return;
            }
            target = p;
        }

        // Controlla se il giocatore è esentato
        if (!manager.canBleed(target)) {
            // Exempt players (bypass permission, or a region where bleeding is not allowed) are
            // refused with apply-bypass instead of starting a bleed.
            sendConfigMsg(sender, "messages.apply-bypass", target.getName());
            return;
        }

        // startBleed replaces any running session, so applying to a player who is already bleeding
        // restarts their timer.
        manager.startBleed(target);
        sendConfigMsg(sender, "messages.apply-success", target.getName());
    }

    private void sendUsage(CommandSender sender, String label) {
        sender.sendMessage(ChatColor.YELLOW + "Uso: /" + label + " <reset|apply> [player]");
    }

    private void sendConfigMsg(CommandSender sender, String key, String playerName) {
        // A missing key falls back to empty, and an empty message is skipped rather than sent as a
        // blank line.
        String raw = plugin.getConfig().getString(key, "");
        if (raw == null || raw.isEmpty()) return;
        // For example "&a%player% reset" for Steve becomes "&aSteve reset" before the & codes are
        // turned into colours.
        if (playerName != null) raw = raw.replace("%player%", playerName);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', raw));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> subs = new ArrayList<>();
            if (sender.hasPermission("simplebleed.reset.self") || sender.hasPermission("simplebleed.reset.others")) {
                subs.add("reset");
            }
            if (sender.hasPermission("simplebleed.apply")) {
                subs.add("apply");
            }
            String partial = args[0].toLowerCase();
            // Keeps the subcommands that start with what was typed: "re" keeps reset, and an empty
            // argument keeps both.
            subs.removeIf(s -> !s.startsWith(partial));
            return subs;
        }
        if (args.length == 2) {
            String s = args[0].toLowerCase();
            if (s.equals("reset") && sender.hasPermission("simplebleed.reset.others")) {
                // Returning null lets Bukkit suggest online player names, while the empty list at
                // the end suppresses suggestions.
                return null; // completamento nomi giocatori di default
            }
            if (s.equals("apply") && sender.hasPermission("simplebleed.apply")) {
                return null;
            }
        }
        return Collections.emptyList();
    }
}
