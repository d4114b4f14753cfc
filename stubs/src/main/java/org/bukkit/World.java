/* Stand-in for the Bukkit server: a flat, empty world of blocks that are air until set. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final Server server;
	private final String name;
	private final UUID uid = UUID.randomUUID();
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUID() {
		return uid;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	/** A fresh list of the online players and other entities in this world. */
	public List<Entity> getEntities() {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity entity : server.getEntities()) {
			if (entity.getLocation().getWorld() == this) found.add(entity);
		}
		return found;
	}
}
