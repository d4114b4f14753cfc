/* Stand-in for the Bukkit server: a snapshot of a block's type id and data, put back by update. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
	protected final Block block;
	private int typeId;
	private byte data;

	BlockState(Block block) {
		this.block = block;
		this.typeId = block.getTypeId();
		this.data = block.getData();
	}

	public World getWorld() {
		return block.getWorld();
	}

	public int getX() {
		return block.getX();
	}

	public int getY() {
		return block.getY();
	}

	public int getZ() {
		return block.getZ();
	}

	public int getTypeId() {
		return typeId;
	}

	public void setType(Material type) {
		typeId = type.getId();
		data = 0;
	}

	/** Writes the snapshot back to its block. */
	public boolean update(boolean force) {
		block.setTypeIdAndData(typeId, data, false);
		return true;
	}
}
