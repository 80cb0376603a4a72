// Stand-in of Bukkit: a boss bar with its title, progress, visibility and players.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private final BarColor color;
    private final BarStyle style;
    private String title;
    private double progress = 1.0;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public List<Player> getPlayers() { return players; }
    public BarColor getColor() { return color; }
    public BarStyle getStyle() { return style; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getProgress() { return progress; }
    /**
     * Any value is taken, unlike Bukkit, which throws for progress outside 0 to 1.
     */
    public void setProgress(double progress) { this.progress = progress; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void addPlayer(Player player) { players.add(player); }
    public void removeAll() { players.clear(); }
}
