/*
 * Records block states inside arenas in each arena's "blocklog" list so they can be put back, and
 * guards block breaking for players in a game. Decay, burn and fade events go straight to EnvLog.
 * Container edits rely on two events in order: opening stores a copy of the contents for each
 * player in containers, and closing compares the contents, logs a state carrying the old contents,
 * then drops the copy. Explosions and allowed breaks add the block's state as it was before the
 * change.
 */
package nl.quabevan.Listeners;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.quabevan.Main;
import nl.quabevan.MiscMethodes;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Class for all block mining related events
 */
public class BlockMineListener implements Listener{
	Main plugin;
	MiscMethodes functions;
	// container contents per player, taken when the container was opened
	private final Map<HumanEntity, ItemStack[]> containers = new HashMap<HumanEntity, ItemStack[]>();
	
	/**
	 * Constructor, get the right variables/classes assigned
	 */
	public BlockMineListener(Main main){
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	/**
	 * Block decay/leaf decay is always the environment
	 */
	public void onBlockDecay(LeavesDecayEvent event){
		this.functions.EnvLog(event);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	/**
	 * When fire melts something, it's done by the environment
	 */
	public void onBlockBurn(BlockBurnEvent event){
		this.functions.EnvLog(event);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockFade(BlockFadeEvent event){
		this.functions.EnvLog(event);
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onInventoryClose(InventoryCloseEvent event){
		InventoryHolder holder = event.getInventory().getHolder();
		// Holders that are neither a block state nor a double chest are ignored.
		if (holder instanceof BlockState || holder instanceof DoubleChest) {
			// Get the coordinates from the appropriate BlockState
			int x = 0, y = 0, z = 0;
			World world = null;
			if(holder instanceof BlockState) {
				x = ((BlockState) holder).getX();
				y = ((BlockState) holder).getY();
				z = ((BlockState) holder).getZ();
				world = ((BlockState) holder).getWorld();
			}
			if(holder instanceof DoubleChest) {
				// The double chest reports double coordinates, and the int cast truncates toward
				// zero, so 10.5 becomes 10 and -3.5 becomes -3.
				x = (int) ((DoubleChest) holder).getX();
				y = (int) ((DoubleChest) holder).getY();
				z = (int) ((DoubleChest) holder).getZ();
				world = ((DoubleChest) holder).getWorld();
			}
			
			String ArenaName = this.functions.LocationInArena(x, y, z, world);
			// For containers outside every arena the stored copy stays in place until the same
			// player opens another container, which replaces it.
			if (ArenaName == null) return;
			
			this.plugin.getLogger().info("Fish at x:" + x + " y:" + y + " z:" + z);
			HumanEntity player = event.getPlayer();
			
			ItemStack[] before = this.containers.get(player);
			if (before != null) {
				ItemStack[] after = event.getInventory().getContents();
				if (!Arrays.equals(after, before)) {
					// Log a snapshot of the container holding its contents from before it was opened
		            BlockState state = world.getBlockAt(x, y, z).getState();
		            ((InventoryHolder) state).getInventory().setContents(before);
		            ((List<BlockState>) this.plugin.arenas.get(ArenaName).get("blocklog")).add(state);
				}
				// Dropping the copy means a later close without a fresh open logs nothing.
				this.containers.remove(player);
			}
			
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onInventoryOpen(InventoryOpenEvent event){
		if(event.getInventory() != null) {
			InventoryHolder holder = event.getInventory().getHolder();
        
			// Check if the inventory opened belongs to a block, workbenches (type 58) excluded
			if ((holder instanceof BlockState ||
					holder instanceof DoubleChest) &&
					getInventoryHolderType(holder) != 58) {
            
				// Keep what the container had in its inventory
				this.containers.put(event.getPlayer(), event.getInventory().getContents());
			}
		}
    }

	/** 
	 *	Check if any blocks in an arena got exploded and log those.
	 */
	@EventHandler
	public void onExplosion(EntityExplodeEvent event){
		// blockList holds the blocks the explosion will destroy, and the event fires before they
		// are removed, so each arena block's state is captured while it still exists.
		List<Block> ChangedBlocks = event.blockList();
		for(Block blk:ChangedBlocks){
			int x = blk.getX();
			int y = blk.getY();
			int z = blk.getZ();
			World world = blk.getWorld();
			String ArenaName = this.functions.LocationInArena(x, y, z, world);
			if(ArenaName == null) continue; // this block isn't involved with this plugin
			
			// Now add it to the collection.
			((List<BlockState>) this.plugin.arenas.get(ArenaName).get("blocklog")).add(blk.getState());
		}//for(Block blk:ChangedBlocks)
	}//onExplosion()
	
	/** 
	 *	Check if blocks in a field are being broken. Check if the player is actually 
	 *	allowed to be there to while he/she's at it.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		// get coords
		int x = event.getBlock().getX();
		int y = event.getBlock().getY();
		int z = event.getBlock().getZ();
		World world = event.getBlock().getWorld();
		
		// The checks run in order and the first failing one cancels the break: outside any arena
		// only game players are stopped; inside an arena the player must be in PlayerData, belong
		// to this arena and have a field.
		String ArenaName = this.functions.LocationInArena(x, y, z, world);
		if (ArenaName == null){
			if(this.plugin.PlayerData.containsKey(event.getPlayer().getName())){
				event.setCancelled(true);	//cancel inside spawn area
			}
			return;	// block broken wasn't in an arena
		}
		
		if(this.plugin.PlayerData.containsKey(event.getPlayer().getName()) == false){	// This shouldn't happen
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "How did you get here?");
			return;
		}
			
		if(((String) this.plugin.PlayerData.get(event.getPlayer().getName()).get("arena")).equalsIgnoreCase(ArenaName) == false){
			event.setCancelled(true); // player is allowed to break blocks as long as he/she's in this arena
			return;
		}
		String field = (String) this.plugin.PlayerData.get(event.getPlayer().getName()).get("field");
		if(field == null){	// player has a warfield, but isn't assigned a field
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "How did you get here?");
			return;
		}
		
		// The own-field rule holds while time is left before the walls drop at 0:00; after the drop
		// majortime is negative, so the seconds left count below zero.
		if((Byte) this.plugin.arenas.get(ArenaName).get("majortime") * 60 + 
				(Byte) this.plugin.arenas.get(ArenaName).get("minortime") > 0 && 
				this.functions.LocationInAField(x, y, z, world, ArenaName, field) == false){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "Sorry, you can only build on your own land until the walls drop");
			return;
		}
		// Block is broken, add to collection :)
		((List<BlockState>) this.plugin.arenas.get(ArenaName).get("blocklog")).add(event.getBlock().getState());
	}
    
    /**
     * Get the block type id of an inventory holder
     * @param holder InventoryHolder that needs to be resolved
     * @return Materialtype found
     */
    private int getInventoryHolderType(InventoryHolder holder){
        // A double chest is not a block state itself, so its type is read from the block at its
        // location.
        if(holder instanceof DoubleChest){
            return ((DoubleChest)holder).getLocation().getBlock().getTypeId();
        } else if(holder instanceof BlockState){
            return ((BlockState)holder).getTypeId();
        }
        //Shouldn't ever happen like this
        return -1;
    }
	
}//end class
