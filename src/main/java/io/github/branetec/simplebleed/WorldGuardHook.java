package io.github.branetec.simplebleed;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Hook WorldGuard — separato dalla logica principale.
 * Attenzione: questa classe referenzia WorldGuard direttamente.
 * Va caricata SOLO se WorldGuard è presente a runtime.
 *
 * Flag: "bleed-allowed" (StateFlag, default ALLOW)
 * Impostabile nelle region con: /rg flag <region> bleed-allowed deny
 */
public class WorldGuardHook {

    /**
     * Stays null if the name is taken by a flag that is not a StateFlag; the flag check is then
     * skipped.
     */
    public static StateFlag BLEED_FLAG;

    /** Registra il flag — chiamare in Plugin#onLoad() */
    public void registerFlag() {
        FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();
        try {
            StateFlag flag = new StateFlag("bleed-allowed", true); // default: ALLOW
            // Registration fails if another plugin already registered the same name, which is
            // handled by reusing its flag.
            registry.register(flag);
            BLEED_FLAG = flag;
        } catch (FlagConflictException e) {
            // Flag già registrato — recuperalo
            Flag<?> existing = registry.get("bleed-allowed");
            if (existing instanceof StateFlag sf) {
                BLEED_FLAG = sf;
            }
        }
    }

    /**
     * Verifica se il sanguinamento è permesso per il giocatore
     * alla sua posizione attuale, usando sia il flag WorldGuard
     * sia la lista di region disabilitate nel config.
     */
    public boolean isBleedAllowed(Player player, List<String> disabledRegions) {
        WorldGuardPlugin wg = WorldGuardPlugin.inst();
        if (wg == null) return true;

        RegionQuery query =
                WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery();

        // Controlla prima la lista disabilitata nel config
        if (disabledRegions != null && !disabledRegions.isEmpty()) {
            ApplicableRegionSet set =
                    query.getApplicableRegions(BukkitAdapter.adapt(player.getLocation()));
            for (ProtectedRegion r : set.getRegions()) {
                for (String name : disabledRegions) {
                    if (r.getId().equalsIgnoreCase(name)) return false;
                }
            }
        }

        // Controlla il flag nella region
        if (BLEED_FLAG != null) {
            LocalPlayer localPlayer = wg.wrapPlayer(player);
            // The query takes region priority and inheritance into account; only an explicit DENY
            // blocks, while unset or ALLOW permits.
            StateFlag.State state = query.queryState(
                    BukkitAdapter.adapt(player.getLocation()),
                    localPlayer,
                    BLEED_FLAG
            );
            if (state == StateFlag.State.DENY) return false;
        }

        return true;
    }
}
