/* Stand-in for the Bukkit server: one block of a world, a type id and data, and a chest's slots. */
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final int x, y, z;
	private int typeId;
	private byte data;
	private final ItemStack[] slots = new ItemStack[27];

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return Material.getMaterial(typeId);
	}

	public int getTypeId() {
		return typeId;
	}

	public byte getData() {
		return data;
	}

	/** A block that stops being a chest loses what the chest held. */
	public void setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		this.typeId = type;
		this.data = data;
		if (type != Material.CHEST.getId()) Arrays.fill(slots, null);
	}

	public BlockState getState() {
		return typeId == Material.CHEST.getId() ? new Chest(this) : new BlockState(this);
	}

	/** The chest beside this one on x or z that makes it a double chest, or null. */
	public Block getPartner() {
		if (typeId != Material.CHEST.getId()) return null;
		int[][] sides = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
		for (int[] side : sides) {
			Block next = world.getBlockAt(x + side[0], y, z + side[1]);
			if (next.typeId == typeId) return next;
		}
		return null;
	}

	/** The slots of this chest, the lower half first when it is a double chest. */
	ItemStack[][] getParts() {
		Block partner = getPartner();
		if (partner == null) return new ItemStack[][] { slots };
		Block first = partner.x + partner.z < x + z ? partner : this;
		Block second = first == this ? partner : this;
		return new ItemStack[][] { first.slots, second.slots };
	}

	/** The live inventory of this chest, held by the chest or by its double chest. */
	public Inventory getInventory() {
		ItemStack[][] parts = getParts();
		Block partner = getPartner();
		if (partner == null) return new Inventory(new Chest(this), parts);
		return new Inventory(parts[0] == slots ? new DoubleChest(this, partner) : new DoubleChest(partner, this), parts);
	}
}
