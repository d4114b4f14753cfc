/* Stand-in for the Bukkit server: a block fades away; unless cancelled the block becomes air. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFadeEvent extends BlockEvent {
	public BlockFadeEvent(Block block) {
		super(block);
	}
}
