/* Stand-in for the Bukkit server: a player has placed a block; a cancel puts back what was there. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	private final BlockState replaced;
	private final Player player;

	public BlockPlaceEvent(Block block, BlockState replaced, Player player) {
		super(block);
		this.replaced = replaced;
		this.player = player;
	}

	/** The block as it was before the placing. */
	public BlockState getBlockReplacedState() {
		return replaced;
	}

	public Player getPlayer() {
		return player;
	}
}
