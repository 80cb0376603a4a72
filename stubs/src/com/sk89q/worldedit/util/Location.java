// Stand-in of WorldEdit: a point as WorldGuard sees it.
package com.sk89q.worldedit.util;

public record Location(double x, double y, double z) {}
