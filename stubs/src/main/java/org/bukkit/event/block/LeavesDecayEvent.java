/* Stand-in for the Bukkit server: leaves decay; unless cancelled the block becomes air. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class LeavesDecayEvent extends BlockEvent {
	public LeavesDecayEvent(Block block) {
		super(block);
	}
}
