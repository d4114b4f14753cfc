/* Stand-in for the Bukkit server: two chests side by side, located halfway between them. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
	private final Block first, second;

	DoubleChest(Block first, Block second) {
		this.first = first;
		this.second = second;
	}

	public World getWorld() {
		return first.getWorld();
	}

	public double getX() {
		return (first.getX() + second.getX()) / 2.0;
	}

	public double getY() {
		return first.getY();
	}

	public double getZ() {
		return (first.getZ() + second.getZ()) / 2.0;
	}

	public Location getLocation() {
		return new Location(getWorld(), getX(), getY(), getZ());
	}

	/**
	 * A plain Inventory here, where Bukkit gives a DoubleChestInventory.
	 */
	public Inventory getInventory() {
		return first.getInventory();
	}
}
