/* Stand-in for the Bukkit server: a snapshot of a chest with a copy of what it (or its double chest) holds. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Chest extends BlockState implements InventoryHolder {
	private final Inventory inventory;

	Chest(Block block) {
		super(block);
		ItemStack[] copy = new Inventory(null, block.getParts()).getContents();
		inventory = new Inventory(this, copy);
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** Puts the block back, then, if it is still a chest, the copied contents. */
	@Override
	public boolean update(boolean force) {
		super.update(force);
		if (getTypeId() == Material.CHEST.getId()) block.getInventory().setContents(inventory.getContents());
		return true;
	}
}
