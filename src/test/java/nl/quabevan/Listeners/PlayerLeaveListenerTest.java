/*
 * Checks that a player who quits or dies during a game or in the lobby is taken out of it. Such a
 * player also gets their saved state back. A quitter is restored at their next login; a dead
 * player is held in PlayersToRestore until they respawn.
 */
package nl.quabevan.Listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nl.quabevan.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerLeaveListenerTest {
	@TempDir
	File folder;

	@Test
	void aPlayerWhoQuitsOrDiesLeavesTheGameAndGetsTheirStateBack() throws Exception {
		TestServer walls = new TestServer(folder).restart();
		// A third field, green (x 18..20), for a game of three.
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> fields = (Map<String, Map<String, Object>>) walls.plugin.arenas.get("Default").get("fields");
		// Adds a third field, a copy of blue moved to start at x 18, and narrows blue to end at x
		// 17 so the two do not overlap.
		fields.put("green", new HashMap<>(fields.get("blue")));
		fields.get("green").putAll(Map.of("min-x", 18, "spawn-x", 18));
		fields.get("blue").put("max-x", 17);
		walls.run("login Carol op");
		walls.server.getPlayer("Carol").setExp(0.25f);
		// Carol joins and gets ready before GAME, so all three players are ready when Bob's hit
		// starts the game.
		walls.run("chat Carol /w join", "set 30 61 5 41", "hit Carol 30 61 5");
		walls.run(TestServer.GAME);
		assertTrue(walls.plugin.PlayerData.containsKey("Carol"));

		String out = walls.run("quit Carol");
		assertTrue(out.contains("[Alice] [Walls] Carol left the game."), out);
		assertTrue(out.contains("[Alice] [Walls] There are 2 players left in Arena [Default]!"), out);
		// Her restore waits for this next login, and the exp saved at join comes back.
		out = walls.run("login Carol");
		assertTrue(out.contains("[Carol] Location, XP and inventory restored."), out);
		assertEquals(0.25f, walls.server.getPlayer("Carol").getExp());

		out = walls.run("kill Bob");
		assertTrue(out.contains("[Alice] [Walls] Bob died"), out);
		assertTrue(out.contains("We have a winner! Alice won in Arena [Default]!"), out);
		// Bob died, so his restore waits in PlayersToRestore until he respawns.
		assertFalse(walls.plugin.PlayersToRestore.isEmpty());
		out = walls.run("respawn Bob");
		assertTrue(out.contains("[Bob] Location, XP and inventory restored."), out);
		assertEquals(64, walls.server.getPlayer("Bob").getLocation().getBlockY());
		assertTrue(walls.plugin.PlayersToRestore.isEmpty());
	}

	@Test
	void aPlayerWhoQuitsTheLobbyLeavesTheArenaAndTheGameStartsWithoutThem() throws Exception {
		TestServer walls = new TestServer(folder).restart();
		// Carol quits while in the lobby, so the game starts with only Alice and Bob.
		walls.run("login Carol op", "chat Carol /w join", "quit Carol");
		walls.run(TestServer.GAME);
		assertEquals(true, walls.plugin.arenas.get("Default").get("running"));
		assertTrue(walls.run("login Carol").contains("[Carol] Location, XP and inventory restored."));
		assertFalse(walls.plugin.PlayerData.containsKey("Carol"));
	}
}
