/* Stand-in for the Bukkit server: a block burns away; unless cancelled the block becomes air. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent extends BlockEvent {
	public BlockBurnEvent(Block block) {
		super(block);
	}
}
