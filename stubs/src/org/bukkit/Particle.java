// Stand-in of Bukkit: particles and the type of data each one takes (Void for none).
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Particle {
    BLOCK(BlockData.class), DAMAGE_INDICATOR(Void.class), SHRIEK(Integer.class);

    private final Class<?> dataType;

    Particle(Class<?> dataType) { this.dataType = dataType; }

    public Class<?> getDataType() { return dataType; }
}
