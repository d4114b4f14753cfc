/* Stand-in for the Bukkit server: an entity that is a human, which here is always a player. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public abstract class HumanEntity extends Entity {
	protected HumanEntity(Server server, Location location) {
		super(server, "player", location);
	}

	public abstract String getName();
}
