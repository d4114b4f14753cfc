package nl.quabevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CmdTest {
	@TempDir
	File folder;
	TestServer walls;

	@BeforeEach
	void start() throws Exception {
		walls = new TestServer(folder).restart();
	}

	@Test
	void leaveDuringAGameAnswersAndRestoresThePlayer() {
		walls.run("login Bob op");
		Player bob = walls.server.getPlayer("Bob");
		bob.setExp(0.5f);
		walls.run(TestServer.GAME);
		assertTrue((Boolean) walls.plugin.arenas.get("Default").get("running"));

		String out = walls.run("chat Bob /w leave");
		assertTrue(out.contains("[Bob] You left the arena \"Default\".\n[Bob] Restored everything."), out);
		assertFalse(out.contains("internal error"), out);
		assertEquals(0.5f, bob.getExp());
		assertEquals(64, bob.getLocation().getBlockY());
		assertFalse(walls.plugin.PlayerData.containsKey("Bob"));
	}
}
