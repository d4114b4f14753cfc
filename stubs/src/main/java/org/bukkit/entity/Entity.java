/* Stand-in for the Bukkit server: a thing in a world with a type name and a location. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Entity {
	protected final Server server;
	private final String type;
	private Location location;

	public Entity(Server server, String type, Location location) {
		this.server = server;
		this.type = type;
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void remove() {
		server.removeEntity(this);
	}
}
