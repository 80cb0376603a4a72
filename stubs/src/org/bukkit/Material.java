// Stand-in of Bukkit: block materials.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    REDSTONE_BLOCK;

    public BlockData createBlockData() { return new BlockData(this); }
}
