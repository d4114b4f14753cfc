/* Stand-in for the Bukkit server: a view on one or more arrays of slots (two for a double chest). */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory {
	private final InventoryHolder holder;
	private final ItemStack[][] parts;

	public Inventory(InventoryHolder holder, ItemStack[]... parts) {
		this.holder = holder;
		this.parts = parts;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	/** A fresh array of every slot, in order. */
	public ItemStack[] getContents() {
		List<ItemStack> all = new ArrayList<ItemStack>();
		for (ItemStack[] part : parts) all.addAll(Arrays.asList(part));
		return all.toArray(new ItemStack[0]);
	}

	/** Fills the slots in order; slots past the given array are emptied. */
	public void setContents(ItemStack[] items) {
		int i = 0;
		for (ItemStack[] part : parts) {
			for (int slot = 0; slot < part.length; slot++, i++) part[slot] = i < items.length ? items[i] : null;
		}
	}

	public void clear() {
		setContents(new ItemStack[0]);
	}

	/** Puts the item in the first empty slot; false when there is none. */
	public boolean addItem(ItemStack item) {
		for (ItemStack[] part : parts) {
			for (int slot = 0; slot < part.length; slot++) {
				if (part[slot] == null) {
					part[slot] = item;
					return true;
				}
			}
		}
		return false;
	}
}
