/* Stand-in for the Bukkit server: what an inventory belongs to. */
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
