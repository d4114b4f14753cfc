/* Stand-in for the Bukkit server: a player closes an inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
	public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
		super(player, inventory);
	}
}
