/*
 * Stand-in for the Bukkit server: its console. main loads the plugin jar named on the command line,
 * enables it and carries out one line of standard input at a time until "stop" or the end of the
 * input, then disables it. A line acts for a player or the world through the real event, and does
 * the server's own effect afterwards unless a listener cancelled it; any other line is a console
 * command. The lines are listed in the README.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Console {
	private final Server server;
	private final Map<Player, Inventory> open = new HashMap<Player, Inventory>();

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		server.enable();
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && console.run(line)) {
		}
		server.disable();
	}

	/** Carries out one line; false once it is "stop". A line that cannot be carried out is reported. */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		try {
			act(w, line);
		} catch (RuntimeException e) {
			server.error("Cannot carry out '" + line + "'", e);
		}
		return !w[0].equals("stop");
	}

	private void act(String[] w, String line) {
		switch (w[0]) {
		case "":
		case "#":
		case "stop":
			return;
		case "login":
			Player joining = server.login(w[1]);
			if (w.length > 2 && w[2].equals("op")) joining.setOp(true);
			server.print("Server", joining.getName() + " joined the game");
			call(new PlayerJoinEvent(joining));
			return;
		case "quit":
			call(new PlayerQuitEvent(player(w[1])));
			server.logout(player(w[1]));
			server.print("Server", w[1] + " left the game");
			return;
		case "perm":
			player(w[1]).addPermission(w[2]);
			return;
		case "chat":
			PlayerCommandPreprocessEvent typed = call(new PlayerCommandPreprocessEvent(player(w[1]), line.substring(line.indexOf('/'))));
			if (!typed.isCancelled()) server.dispatch(typed.getPlayer(), typed.getMessage().substring(1));
			return;
		case "set":
			setType(block(w, 1), w[4]);
			return;
		case "hit":
			call(new BlockDamageEvent(block(w, 2), player(w[1])));
			return;
		case "break":
			if (!call(new BlockBreakEvent(block(w, 2), player(w[1]))).isCancelled()) setType(block(w, 2), "0");
			return;
		case "place":
			BlockState before = block(w, 2).getState();
			setType(block(w, 2), w[5]);
			if (call(new BlockPlaceEvent(block(w, 2), before, player(w[1]))).isCancelled()) before.update(true);
			return;
		case "open":
			Inventory inventory = block(w, 2).getInventory();
			if (!call(new InventoryOpenEvent(player(w[1]), inventory)).isCancelled()) open.put(player(w[1]), inventory);
			return;
		case "put":
			open.get(player(w[1])).addItem(new ItemStack(Integer.parseInt(w[2]), Integer.parseInt(w[3])));
			return;
		case "close":
			call(new InventoryCloseEvent(player(w[1]), open.remove(player(w[1]))));
			return;
		case "explode":
			explode(block(w, 1), Integer.parseInt(w[4]));
			return;
		case "decay":
			vanish(new LeavesDecayEvent(block(w, 1)));
			return;
		case "burn":
			vanish(new BlockBurnEvent(block(w, 1)));
			return;
		case "fade":
			vanish(new BlockFadeEvent(block(w, 1)));
			return;
		case "spawn":
			Block at = block(w, 2);
			server.spawn(w[1], new Location(at.getWorld(), at.getX() + 0.5, at.getY(), at.getZ() + 0.5));
			return;
		case "entities":
			for (Entity entity : server.getEntities()) {
				if (!(entity instanceof Player)) server.print("Server", entity.getType() + " at " + entity.getLocation());
			}
			return;
		case "kill":
			kill(player(w[1]));
			return;
		case "respawn":
			Player back = player(w[1]);
			back.teleport(server.getSpawn());
			back.setHealth(20);
			back.setFoodLevel(20);
			back.setRemainingAir(300);
			call(new PlayerRespawnEvent(back));
			return;
		case "wait":
			for (int tick = 0; tick < 20 * Integer.parseInt(w[1]); tick++) server.getScheduler().tick();
			return;
		case "block":
			Block shown = block(w, 1);
			server.print("Server", "block " + w[1] + " " + w[2] + " " + w[3] + " is " + shown.getTypeId() + ":" + shown.getData());
			return;
		case "chest":
			server.print("Server", "chest " + w[1] + " " + w[2] + " " + w[3] + " holds " + contents(block(w, 1).getInventory()));
			return;
		case "player":
			Player shownPlayer = player(w[1]);
			server.print("Server", shownPlayer.getName() + " at " + shownPlayer.getLocation() + ", health " + shownPlayer.getHealth() + ", food "
					+ shownPlayer.getFoodLevel() + ", exp " + shownPlayer.getExp() + ", " + shownPlayer.getGameMode() + ", air "
					+ shownPlayer.getRemainingAir() + ", inventory " + contents(shownPlayer.getInventory()));
			return;
		default:
			server.dispatch(server.getConsoleSender(), line);
		}
	}

	private <T extends Event> T call(T event) {
		return server.getPluginManager().callEvent(event);
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/** The block of "world" at the three numbers from w[from] on. */
	private Block block(String[] w, int from) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	/** Sets a block from "id" or "id:data". */
	private void setType(Block block, String type) {
		String[] parts = type.split(":");
		block.setTypeIdAndData(Integer.parseInt(parts[0]), parts.length > 1 ? Byte.parseByte(parts[1]) : 0, true);
	}

	/** Every block that is not air within the radius goes, unless the explosion is cancelled. */
	private void explode(Block center, int radius) {
		List<Block> blocks = new ArrayList<Block>();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Block block = center.getWorld().getBlockAt(center.getX() + x, center.getY() + y, center.getZ() + z);
					if (x * x + y * y + z * z <= radius * radius && block.getTypeId() != 0) blocks.add(block);
				}
			}
		}
		if (call(new EntityExplodeEvent(blocks)).isCancelled()) return;
		for (Block block : blocks) setType(block, "0");
	}

	/** Decay, burning and fading: the block becomes air unless the event is cancelled. */
	private void vanish(BlockEvent event) {
		if (!call(event).isCancelled()) setType(event.getBlock(), "0");
	}

	/** The death message goes out unless a listener cleared it; the player drops all and waits to respawn. */
	private void kill(Player player) {
		PlayerDeathEvent death = call(new PlayerDeathEvent(player, player.getName() + " died"));
		if (death.getDeathMessage() != null) server.print("Server", death.getDeathMessage());
		player.getInventory().clear();
		player.setExp(0);
		player.setHealth(0);
	}

	/** The filled slots as {slot=id x amount, ...}. */
	private static String contents(Inventory inventory) {
		Map<Integer, ItemStack> filled = new LinkedHashMap<Integer, ItemStack>();
		ItemStack[] items = inventory.getContents();
		for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) filled.put(slot, items[slot]);
		return filled.toString();
	}
}
