/*
 * Drives the server side of a hug through GameRun scripts and checks logged packets, action-bar
 * text and entity state read back with "show". A request passes from the client wheel through the
 * server's checks, and a passing request is answered with start_hug. The session then runs for
 * durationTicks and sends end_hug with cancelled=false, or ends earlier with cancelled=true when
 * something interrupts it. Friendship, per-Pokémon cooldowns and the busy count are read after
 * each step. The config file is also read back after loading to see which values were corrected
 * and saved.
 */
package com.brarorel.cobblemonhug.game;

import static com.brarorel.cobblemonhug.game.GameRun.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server side through the stand-in game: start, request checks, the session and its cancellation. */
class HugSessionTest {
    /**
     * Marks one end message reaching the client; counting it catches a session that ends twice or
     * never ends.
     */
    private static final String END = "[client] received HugEndPayload";

    @Test
    void startMigratesClampsAndWritesBackTheConfigThenLogsTheHugLength(@TempDir Path dir) throws Exception {
        // Every value here gets changed on load: 68 ticks becomes 82, friendship 1 becomes 5,
        // distance 50 becomes 8, cooldown -5 becomes 0, and the gastly override name is replaced.
        GameRun run = GameRun.play(dir, """
                {"durationTicks": 68, "friendshipGain": 1, "maxDistance": 50, "cooldownTicks": -5,
                 "speciesChoreographyOverrides": {"cobblemon:gastly": "CAREFUL_AIR_HUG", "cobblemon:eevee": "SEATED_HUG"}}""",
                null, "spawn p pikachu 1.2 0 0", "hug p");
        // The init log reports the corrected 82, not the 68 written in the file.
        assertHas(run.all, "Cobblemon Hug initialized with 82 tick hugs");
        assertHas(run.of("hug p"), "[s2c] cobblemon_hug:start_hug", "durationTicks=82,");
        // Reads the file as saved after loading: configVersion set to 2 and each corrected value
        // written back.
        JsonObject saved = GameRun.json(dir, "cobblemon_hug.json");
        assertEquals(2, saved.get("configVersion").getAsInt());
        assertEquals(82, saved.get("durationTicks").getAsInt());
        assertEquals(5, saved.get("friendshipGain").getAsInt());
        assertEquals(8.0, saved.get("maxDistance").getAsDouble());
        assertEquals(0, saved.get("cooldownTicks").getAsInt());
        JsonObject choreographies = saved.getAsJsonObject("speciesChoreographyOverrides");
        assertEquals("HOVER_CATCH_HUG", choreographies.get("cobblemon:gastly").getAsString());
        assertEquals("SEATED_HUG", choreographies.get("cobblemon:eevee").getAsString());
        // Pikachu was not in the file but is saved with PICKUP, so saving also adds override
        // entries.
        assertEquals("PICKUP", choreographies.get("cobblemon:pikachu").getAsString());

        // A file that does not parse as JSON is left exactly as it was.
        Path broken = dir.resolve("broken");
        GameRun.play(broken, "{not json", null);
        assertEquals("{not json", Files.readString(broken.resolve("config/cobblemon_hug.json")));
    }

    @Test
    void hugRunsToItsEndAwardingFriendshipAndCooldowns(@TempDir Path dir) throws Exception {
        // The 20, 20 and 44 tick steps add up to 84, past the 82-tick hug. q stands apart and is
        // never hugged, showing what the hug does to another Pokémon. Forward is held before the
        // end to check that input comes back.
        GameRun run = GameRun.play(dir, null, null,
                "spawn p pikachu 1.2 0 0", "spawn q eevee 5 0 5", "hug p", "tick 20", "show player", "show p",
                "tick 20", "show p", "show q", "keys forward", "tick 44", "show player", "show p", "tick", "frame");
        // The "hug p" output holds the whole request path: the wheel offers Hug and closes, the
        // client sends a request with the UUID built from "pokemon:p", and the server answers with
        // a SMALL PICKUP start at game time 2.
        String request = run.at(3);
        assertHas(request, "[wheel] options: [Hug]", "[wheel] closed", "[c2s] cobblemon_hug:request_hug",
                "[server] received HugRequestPayload[pokemonUuid="
                        + UUID.nameUUIDFromBytes("pokemon:p".getBytes(StandardCharsets.UTF_8)) + "]",
                "[s2c] cobblemon_hug:start_hug", "profile=SMALL, choreography=PICKUP", "startGameTime=2,");
        // Twenty ticks in, the player has been moved to x 0.730 with body yaw -90, and the
        // client-side copy matches.
        String player = run.at(5);
        assertHas(player, "[show] Player at (0.730, 0.000, 0.000) yaw 0.0 body -90.0",
                "[show] Player on the client at (0.730, 0.000, 0.000) yaw 0.0 body -90.0");
        // Head yaw is measured against the -90 body by adding 90. It must be turned visibly, by
        // more than 0.5 degrees, but by no more than 24.
        float gaze = Float.parseFloat(find("\\[show\\] Player at .* head (\\S+)", player)) + 90.0F;
        assertTrue(Math.abs(gaze) > 0.5F && Math.abs(gaze) <= 24.0F, "head turned within the limit: " + gaze);
        // The Pokémon faces back at yaw 90, has no gain or cooldown yet, and counts as busy.
        assertHas(run.at(6), "yaw 90.0 body 90.0 head 90.0", "friendship 100 cooldowns {} busy 1");
        // Contact at 40 ticks brings particles, a sound, the cry and the +5 message. Pikachu has
        // no contact reaction, so there is no hurt or effect line.
        assertHas(run.at(7), "[particles] field_11201 x5", "[sound] field_14628", "[cry] pikachu",
                "[action bar] Pikachu loved the hug! Friendship +5");
        assertLacks(run.at(7), "[hurt]", "[effect]");
        // p rises to 105 with an 11994-tick cooldown. The unhugged q keeps 100 friendship but gets
        // a 1194-tick cooldown under the same key.
        assertHas(run.at(8), "friendship 105 cooldowns {cobblemon_hug:hug_friendship=11994}");
        assertHas(run.at(9), "friendship 100 cooldowns {cobblemon_hug:hug_friendship=1194}");
        String end = run.at(11);
        // Start and end carry the same sessionUuid.
        assertEquals(field("sessionUuid", request), field("sessionUuid", end));
        assertHas(end, "[s2c] cobblemon_hug:end_hug", "cancelled=false");
        // Across the whole run exactly one end message arrives.
        assertEquals(1, count(run.all, END));
        // After the end the player has stepped back from x 0.730 to 0.550.
        assertHas(run.at(12), "[show] Player at (0.550, 0.000, 0.000)");
        assertHas(run.at(13), "friendship 105", "busy 0");
        // Held forward input reaches the client again and fov reads 70, so the hug no longer
        // zeroes input.
        assertHas(run.at(15), "fov 70.000 input forward 1.0", "zeroed false");
    }

    @Test
    void friendshipIsCappedByThePokemonAndAFullOneGetsTheCompleteMessage(@TempDir Path dir) throws Exception {
        // partyCooldownTicks 0 keeps a's hug from blocking b. Friendship 253 plus 5 is cut to the
        // 255 maximum, so a's message says +2.
        GameRun run = GameRun.play(dir, "{\"partyCooldownTicks\": 0}", null,
                "spawn a pikachu 1.2 0 0 friendship=253", "spawn b eevee -1.2 0 0 friendship=255",
                "hug a", "tick 84", "show a", "show b", "hug b", "tick 40", "show b");
        assertHas(run.at(4), "[action bar] Pikachu loved the hug! Friendship +2");
        assertHas(run.at(5), "friendship 255 cooldowns {cobblemon_hug:hug_friendship=");
        assertHas(run.at(6), "friendship 255 cooldowns {} busy 0");
        // b is already at 255, so it gets the plain message and its cry but no "loved the hug"
        // line. It still gets the cooldown.
        assertHas(run.at(8), "[action bar] You hugged Eevee.", "[cry] eevee");
        assertLacks(run.at(8), "loved the hug");
        assertHas(run.at(9), "friendship 255 cooldowns {cobblemon_hug:hug_friendship=");
    }

    @Test
    void requestChecksRefuseInTheirOrder(@TempDir Path dir) throws Exception {
        // Each "hug" line trips one refusal. Between them the script moves the player and adds
        // blocks, owners and states, so that a chosen check is the first to fail; some Pokémon
        // fail two checks, which shows which check comes first.
        GameRun run = GameRun.play(dir, null, null,
                "spawn p pikachu 1.2 0 0", "block -4 0 -4", "spawn m pikachu -3.5 1 -3.5", "spawn g eevee 0 0 2", "remove g",
                "hug p", "hug g", "tick 84", "player 0 0 0",
                "hug p", "hug g", "spawn f eevee 6 0 0 battling", "hug f", "block 0 0 2", "spawn v eevee 0 0 3.5", "hug v",
                "spawn b eevee -1.2 0 0 battling fainted", "hug b", "spawn l eevee 0 0 -1.2", "lock l", "hug l",
                "spawn d eevee 1 0 -1 fainted owner=bob", "hug d", "spawn o eevee -1 0 -1 owner=bob", "hug o",
                "spawn w eevee 1 0 1 owner=wild", "hug w",
                "player -1.5 0 -3.5", "hug m", "block 4 0 -4", "spawn n pikachu 4.5 1 -3.5", "player 2.5 0 -3.5", "hug n");
        String refused = "[action bar] ";
        // A second request while p's hug is running.
        assertHas(run.at(7), refused + "You are already hugging a Pokémon.");
        assertHas(run.at(10), refused + "That Pokémon needs a little time before another hug.");
        assertHas(run.at(11), refused + "That Pokémon is no longer here.");
        assertHas(run.at(13), refused + "Get closer to hug that Pokémon.");
        assertHas(run.at(16), refused + "Get closer to hug that Pokémon.");
        // b is both battling and fainted; the busy message shows the battle check runs before the
        // faint check.
        assertHas(run.at(18), refused + "That Pokémon is busy right now.");
        assertHas(run.at(21), refused + "That Pokémon is busy right now.");
        // d is fainted and owned by bob; the faint message shows that check runs before the owner
        // check.
        assertHas(run.at(23), refused + "That Pokémon has fainted and needs to rest first.");
        assertHas(run.at(25), refused + "You can only hug your own Pokémon.");
        assertHas(run.at(27), refused + "You can only hug your own Pokémon.");
        // m was never hugged, yet it still has to wait after p's hug.
        assertHas(run.at(29), refused + "That Pokémon needs a little time before another hug.");
        // n stands on a block in a spot where the player has no room.
        assertHas(run.at(33), refused + "There is no room to hug here.");
        // Only the very first hug ever started.
        assertEquals(1, count(run.all, "start_hug"));
    }

    @Test
    void ownerAndFaintedRulesFollowTheConfig(@TempDir Path dir) throws Exception {
        // With both rules relaxed, bob's fainted eevee can be hugged, but a wild one is still
        // refused with its own message.
        GameRun run = GameRun.play(dir, "{\"requireOwner\": false, \"allowFaintedPokemon\": true}", null,
                "spawn w eevee 1.2 0 0 owner=wild", "hug w", "spawn o eevee -1.2 0 0 owner=bob fainted", "hug o");
        assertHas(run.at(2), "[action bar] Wild Pokémon won't accept a hug.");
        // The entity id 3 confirms the hug went to o, the second spawned Pokémon.
        assertHas(run.at(4), "[s2c] cobblemon_hug:start_hug", "pokemonEntityId=3,");
    }

    @Test
    void sneakingAfterTenTicksDamageBattleAndAnotherLockCancel(@TempDir Path dir) throws Exception {
        // Sneak is held through 12 ticks and the next tick cancels. Each later hug gets three
        // quiet ticks before one disturbance: damage to p, damage to the player, a battle or a
        // lock.
        GameRun run = GameRun.play(dir, null, null,
                "spawn p pikachu 1.2 0 0", "hug p", "sneak on", "tick 12", "show p", "tick", "show p", "sneak off",
                "hug p", "tick 3", "hurt p 1", "tick",
                "hug p", "tick 3", "hurt player 1", "tick",
                "hug p", "tick 3", "battle p on", "tick", "battle p off",
                "hug p", "tick 3", "lock p", "tick", "show p");
        // Twelve ticks of sneaking are not yet enough to end the hug.
        assertLacks(run.at(4), END);
        assertHas(run.at(5), "busy 1");
        // The tick right after each disturbance carries a cancelled end.
        for (int line : new int[] {6, 12, 16, 20, 25}) assertHas(run.at(line), END, "cancelled=true");
        // A cancelled hug gives no friendship and no cooldown.
        assertHas(run.at(7), "friendship 100 cooldowns {} busy 0");
        // The last cancel was caused by a lock, and p still counts as busy afterwards.
        assertHas(run.at(26), "busy 1");
        assertEquals(5, count(run.all, END));
    }

    @Test
    void disconnectRemovalAndStoppingEndTheSession(@TempDir Path dir) throws Exception {
        // The debug command adds a chat summary to the next hug. Disconnecting cancels that hug,
        // removing a Pokémon drops its session, and stopping the server cancels a live hug.
        GameRun run = GameRun.play(dir, null, null,
                "spawn p pikachu 1.2 0 0", "/cobblemonhug debug", "hug p", "tick 3", "disconnect", "join",
                "hug p", "tick 3", "remove p", "tick", "show p", "spawn q eevee 0 0 -1.2", "hug q", "tick 2", "stop");
        assertHas(run.at(3), "[chat] [Cobblemon Hug] SMALL / PICKUP");
        assertHas(run.at(5), END, "cancelled=true");
        assertHas(run.at(7), "start_hug");
        // After rejoining, the debug summary is gone.
        assertLacks(run.at(7), "[Cobblemon Hug]");
        // Removing the Pokémon sends no end message, but it stops being busy.
        assertLacks(run.at(10), END);
        assertHas(run.at(11), "busy 0");
        assertHas(run.at(13), "start_hug");
        // Stopping the server sends a cancelled end for q's hug and then reports that it stopped.
        assertHas(run.at(15), END, "cancelled=true", "[server] stopped");
    }

    @Test
    void contactReactionsHurtWithoutKillingOrApplyAnEffect(@TempDir Path dir) throws Exception {
        // 17 damage first brings the player from 20 to 3 health; the raichu's contact reaction
        // then deals 2.0, not the configured 4, leaving 1.0.
        GameRun shock = GameRun.play(dir.resolve("shock"), "{\"contactReactionDamage\": 4}", null,
                "spawn r raichu 1.2 0 0", "hurt player 17", "hug r", "tick 40", "tick 45", "show player");
        assertHas(shock.at(4), "[hurt] Player took 2.0 (lightning), health 1.0", "[particles] field_29644 x22",
                "[sound] field_14956", "Friendship +5");
        // Eight smaller bursts of the same particle appear over the run.
        assertEquals(8, count(shock.all, "[particles] field_29644 x5"));
        assertHas(shock.at(5), END, "cancelled=false");
        // After the hug ends normally, health is still 1.0.
        assertHas(shock.at(6), "health 1.0");

        // contactReactionEffectTicks 500 gives only 100 ticks of slowness. Vanillite's reaction is
        // an effect, with no damage.
        GameRun frost = GameRun.play(dir.resolve("frost"), "{\"contactReactionEffectTicks\": 500}", null,
                "spawn v vanillite 1.2 0 0", "hug v", "tick 40", "show player");
        assertHas(frost.at(3), "[effect] Player gains slowness for 100 ticks", "[particles] field_28013 x28", "[sound] field_15081");
        assertLacks(frost.at(3), "[hurt]");
        assertHas(frost.at(4), "health 20.0 effects [slowness ");
    }
}
