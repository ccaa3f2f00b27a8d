// Stand-in for the game itself: one process holding an integrated server and its one client, as
// single player does, driven by typed lines (see the README) instead of a window and a keyboard. It
// prints what the game would show the player.
package net.minecraft.host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonConfiguration;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonMode;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2477;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3218;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.class_630;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_743;
import net.minecraft.class_744;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_922;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private static final List<String> BONES = List.of("body", "torso", "head", "right_arm", "left_arm", "right_leg", "left_leg");
    private static final List<String> POKEMON_PARTS = List.of("head", "body", "tail", "arm_left", "arm_right",
            "ear_left", "ear_right", "wing_left", "wing_right");
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes("player:Player".getBytes(StandardCharsets.UTF_8));

    private final PrintStream out;
    private final Set<class_2338> blocks = new HashSet<>();
    private final MinecraftServer server = new MinecraftServer();
    private final class_3218 level;
    private final class_310 client = new class_310();
    private final class_4184 camera = new class_4184();
    private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private final Map<String, PokemonEntity> pokemonByName = new LinkedHashMap<>();
    private final Map<Integer, class_922<PokemonEntity, PosableEntityModel<PokemonEntity>>> renderers = new HashMap<>();
    private class_3222 player;
    private int permissionLevel;
    private int nextEntityId = 1;
    private long gameTime;

    private Game(PrintStream out) {
        this.out = out;
        this.level = new class_3218(server, blocks, out::println);
    }

    public static void play(Path gameDirectory, List<String> modIds, List<String> mainEntrypoints, List<String> clientEntrypoints,
                            BufferedReader input, PrintStream out) throws Exception {
        Game game = new Game(out);
        for (String modId : modIds) game.loadLanguage(modId);
        new FabricLoader(gameDirectory);
        ClassLoader loader = Game.class.getClassLoader();
        for (String name : mainEntrypoints) {
            out.println("[loader] main entrypoint " + name);
            ((ModInitializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : clientEntrypoints) {
            out.println("[loader] client entrypoint " + name);
            ((ClientModInitializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners())
            callback.register(game.commands, new class_7157(), class_2170.class_5364.field_25419);
        game.join();
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                if (!game.run(line)) return;
            } catch (RuntimeException exception) {
                out.println("[host] " + exception.getMessage());
            }
            // Both task queues are drained here, on this one thread, after every input line; in
            // the real game the integrated server runs on its own thread and drains its queue
            // during its own tick loop.
            game.server.runTasks();
            game.client.runTasks();
        }
        game.stop();
    }

    private void loadLanguage(String modId) throws Exception {
        try (InputStream stream = Game.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (stream == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            class_2477.add(entries);
        }
    }

    /** Runs one line; false once the game has stopped. */
    private boolean run(String line) {
        if (line.startsWith("/")) {
            try {
                // The command runs straight through the dispatcher with a source built from the
                // player and the level set by op. In the real game the client sends the command to
                // the server, which takes the permission level from its own operator settings.
                commands.execute(line.substring(1), new class_2168(player, permissionLevel));
            } catch (CommandSyntaxException exception) {
                out.println("[error] " + exception.getMessage());
            }
            return true;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "spawn" -> spawn(words);
            case "block" -> {
                blocks.add(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                out.println("[world] block at " + words[1] + " " + words[2] + " " + words[3]);
            }
            case "player" -> {
                class_243 position = new class_243(number(words[1]), number(words[2]), number(words[3]));
                for (class_1309 copy : playerCopies()) {
                    copy.snapTo(position);
                    if (words.length > 4) turn(copy, (float) number(words[4]), copy.method_36455());
                }
            }
            case "look" -> look(words);
            case "hug" -> hug(pokemon(words[1]));
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int index = 0; index < count; index++) tick();
            }
            case "sneak" -> playerCopies().forEach(copy -> copy.method_5660(words[1].equals("on")));
            case "hurt" -> living(words[1]).method_5643(level.method_48963().generic(), (float) number(words[2]));
            case "remove" -> {
                PokemonEntity pokemon = pokemon(words[1]);
                pokemon.remove();
                level.removeEntity(pokemon);
                out.println("[world] " + words[1] + " removed");
            }
            case "battle" -> pokemon(words[1]).setBattling(words[2].equals("on"));
            case "lock" -> pokemon(words[1]).getBusyLocks().add(new Object());
            case "op" -> permissionLevel = Integer.parseInt(words[1]);
            case "time" -> gameTime = Long.parseLong(words[1]);
            case "push" -> {
                class_1309 first = living(words[1]);
                class_1309 second = living(words[2]);
                first.method_5697(second);
                out.println("[push] " + first.describe() + " at " + first.method_19538() + ", " + second.describe() + " at " + second.method_19538());
            }
            case "camera" -> client.field_1690.cameraType = words[1].equals("third") ? class_5498.field_26665 : class_5498.field_26664;
            case "keys" -> {
                class_743 keys = (class_743) client.field_1724.field_3913;
                keys.heldKeys.clear();
                if (!words[1].equals("none")) keys.heldKeys.addAll(Arrays.asList(words[1].split(",")));
            }
            case "frame" -> frame(words.length > 1 ? (float) number(words[1]) : 0.0F);
            case "show" -> show(words[1]);
            case "disconnect" -> disconnect();
            case "join" -> join();
            case "stop" -> {
                stop();
                return false;
            }
            default -> out.println("[host] unknown command: " + words[0]);
        }
        return true;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    /** spawn NAME SPECIES X Y Z [owner=player|wild|other] [w=] [h=] [form=] [aspects=a,b] [pose=] [friendship=] [yaw=] [fainted] [battling] */
    private void spawn(String[] words) {
        Map<String, String> options = new HashMap<>();
        for (int index = 6; index < words.length; index++) {
            String[] pair = words[index].split("=", 2);
            options.put(pair[0], pair.length > 1 ? pair[1] : "true");
        }
        String owner = options.getOrDefault("owner", "player");
        UUID ownerId = owner.equals("wild") ? null : owner.equals("player") ? PLAYER_UUID : UUID.nameUUIDFromBytes(owner.getBytes(StandardCharsets.UTF_8));
        Pokemon pokemon = new Pokemon(UUID.nameUUIDFromBytes(("pokemon:" + words[1]).getBytes(StandardCharsets.UTF_8)), new Species(words[2]),
                ownerId, Integer.parseInt(options.getOrDefault("friendship", "100")), options.containsKey("fainted"));
        if (ownerId != null) Cobblemon.INSTANCE.getStorage().getParty(ownerId).add(pokemon);
        PokemonEntity entity = pokemonEntity(nextEntityId++, pokemon, options);
        entity.setBattling(options.containsKey("battling"));
        entity.snapTo(new class_243(number(words[3]), number(words[4]), number(words[5])));
        turn(entity, Float.parseFloat(options.getOrDefault("yaw", "0")), 0.0F);
        level.addEntity(entity);
        pokemonByName.put(words[1], entity);
        if (client.field_1687 != null) client.field_1687.addEntity(clientCopy(entity));
        out.println("[world] spawned " + words[1] + " (" + words[2] + ") #" + entity.method_5628() + " at " + entity.method_19538());
    }

    private static PokemonEntity pokemonEntity(int id, Pokemon pokemon, Map<String, String> options) {
        Set<String> aspects = options.containsKey("aspects") ? new LinkedHashSet<>(Arrays.asList(options.get("aspects").split(","))) : Set.of();
        return new PokemonEntity(id, pokemon, Float.parseFloat(options.getOrDefault("w", "0.7")), Float.parseFloat(options.getOrDefault("h", "0.9")),
                new FormData(options.getOrDefault("form", "Normal")), aspects, PoseType.valueOf(options.getOrDefault("pose", "STAND")));
    }

    private PokemonEntity clientCopy(PokemonEntity entity) {
        PokemonEntity copy = new PokemonEntity(entity.method_5628(), entity.getPokemon(), entity.method_17681(), entity.method_17682(),
                entity.getForm(), entity.getAspects(), entity.getCurrentPoseType());
        copy.snapTo(entity.method_19538());
        turn(copy, entity.method_36454(), 0.0F);
        return copy;
    }

    private static void turn(class_1309 entity, float yaw, float pitch) {
        entity.method_36456(yaw);
        entity.field_5982 = yaw;
        entity.method_36457(pitch);
        entity.method_5636(yaw);
        entity.field_6220 = yaw;
        entity.method_5847(yaw);
        entity.field_6259 = yaw;
    }

    private PokemonEntity pokemon(String name) {
        PokemonEntity pokemon = pokemonByName.get(name);
        if (pokemon == null) throw new IllegalArgumentException("no Pokémon named " + name);
        return pokemon;
    }

    private class_1309 living(String name) {
        return name.equals("player") ? player : pokemon(name);
    }

    private List<class_1309> playerCopies() {
        List<class_1309> copies = new ArrayList<>();
        if (player != null) copies.add(player);
        if (client.field_1724 != null) copies.add(client.field_1724);
        return copies;
    }

    /** look X Y Z, or look NAME: turns the player's eyes to the point or the middle of the Pokémon. */
    private void look(String[] words) {
        class_243 target = words.length > 2 ? new class_243(number(words[1]), number(words[2]), number(words[3]))
                : pokemon(words[1]).method_5829().method_1005();
        class_243 offset = target.method_1020(player.method_33571());
        float yaw = (float) Math.toDegrees(Math.atan2(-offset.field_1352, offset.field_1350));
        float pitch = (float) Math.toDegrees(-Math.atan2(offset.field_1351, offset.method_37267()));
        // The rotation is written to the server player and the client player alike. In the real
        // game the client turns its own player and reports the rotation to the server.
        for (class_1309 copy : playerCopies()) {
            copy.method_36456(yaw);
            copy.field_5982 = yaw;
            copy.method_36457(pitch);
        }
    }

    /** Opens the Pokémon's interaction wheel on the client and picks the Hug option. */
    private void hug(PokemonEntity pokemon) {
        // No wheel is drawn. The creation event is posted, and the option whose translated tooltip
        // reads Hug is pressed in code; the real client shows the wheel and waits for the player
        // to click.
        PokemonInteractionGUICreationEvent event = new PokemonInteractionGUICreationEvent(pokemon.method_5667());
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.post(event);
        client.method_1507(new class_437("interaction wheel"));
        out.println("[wheel] options: " + event.options().stream().map(option -> class_2477.translate(option.tooltipText())).toList());
        InteractWheelOption hug = event.options().stream().filter(option -> class_2477.translate(option.tooltipText()).equals("Hug"))
                .findFirst().orElseThrow(() -> new IllegalStateException("the wheel has no Hug option"));
        hug.onPress().invoke();
        out.println("[wheel] " + (client.field_1755 == null ? "closed" : "still open"));
    }

    /**
     * A tick happens only when the script asks for one. The real game advances about twenty ticks
     * a second on its own. Here the server half and the client half run one after the other in the
     * same call.
     */
    private void tick() {
        gameTime++;
        level.setGameTime(gameTime);
        server.runTasks();
        for (class_1297 entity : level.entities()) entity.tick();
        Set<Pokemon> stored = new LinkedHashSet<>();
        Cobblemon.INSTANCE.getStorage().parties().forEach(party -> party.forEach(stored::add));
        pokemonByName.values().forEach(entity -> stored.add(entity.getPokemon()));
        stored.forEach(Pokemon::tickCooldowns);
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(server);

        class_638 clientLevel = client.field_1687;
        if (clientLevel != null) {
            clientLevel.setGameTime(gameTime);
            client.runTasks();
            // Client copies are updated by reading the server entity with the same id directly,
            // with no packets and no interpolation. A copy whose id the server no longer has is
            // dropped at once, and the local player is left to its own movement.
            for (class_1297 copy : clientLevel.entities()) {
                copy.tick();
                class_1297 original = level.method_8469(copy.method_5628());
                if (original == null) clientLevel.removeEntity(copy);
                else if (copy != client.field_1724 && original instanceof class_1309 living && copy instanceof class_1309 view) {
                    view.method_33574(living.method_19538());
                    view.method_36456(living.method_36454());
                    view.method_5636(living.field_6283);
                    view.method_5847(living.method_5791());
                }
            }
            client.field_1724.field_3913.method_3129(false, 1.0F);
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
    }

    /**
     * Nothing is rendered, and a frame happens only when asked, with the partial tick given by the
     * script. The camera, the input, the animation bones and the posed model parts are printed in
     * place of a picture.
     */
    private void frame(float partialTick) {
        class_746 local = client.field_1724;
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        camera.method_19321(client.field_1687, local, !firstPerson, false, partialTick);
        double fov = client.field_1773.method_3196(camera, partialTick, true);
        class_744 input = local.field_3913;
        boolean zeroed = input.field_3905 == 0.0F && input.field_3907 == 0.0F && !input.field_3910 && !input.field_3909
                && !input.field_3908 && !input.field_3906 && !input.field_3904;
        out.println(String.format(Locale.ROOT, "[frame] partial %.2f camera %s fov %.3f input forward %.1f left %.1f jump %s zeroed %s",
                partialTick, camera.method_19326(), fov, input.field_3905, input.field_3907, input.field_3904, zeroed));
        for (IAnimation animation : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.animationsFor(local)) {
            animation.setupAnim(new AnimationData(partialTick));
            if (!animation.isActive()) continue;
            for (String bone : BONES) out.println("[bone] " + animation.get3DTransform(new PlayerAnimBone(bone)));
            if (firstPerson && animation.getFirstPersonMode() == FirstPersonMode.THIRD_PERSON_MODEL) {
                FirstPersonConfiguration arms = animation.getFirstPersonConfiguration();
                FirstPersonMode.setFirstPersonPass(true);
                out.println("[first person] " + (arms.showRightArm() ? animation.get3DTransform(new PlayerAnimBone("right_arm")) : "right_arm hidden"));
                out.println("[first person] " + (arms.showLeftArm() ? animation.get3DTransform(new PlayerAnimBone("left_arm")) : "left_arm hidden"));
                FirstPersonMode.setFirstPersonPass(false);
            }
        }
        for (class_1297 entity : client.field_1687.entities()) {
            if (!(entity instanceof PokemonEntity pokemon)) continue;
            var renderer = renderers.computeIfAbsent(pokemon.method_5628(),
                    id -> new class_922<>(new PosableEntityModel<>(new PosableModel(POKEMON_PARTS))));
            class_243 offset = renderer.method_23169(pokemon, partialTick);
            renderer.method_4054(pokemon, pokemon.method_36454(), partialTick, new class_4587(), null, 0xF000F0);
            StringBuilder parts = new StringBuilder();
            for (Map.Entry<String, class_630> part : renderer.model().getPosableModel().getRelevantPartsByName().entrySet()) {
                class_630 pose = part.getValue();
                if (pose.field_3654 != 0.0F || pose.field_3675 != 0.0F || pose.field_3674 != 0.0F)
                    parts.append(String.format(Locale.ROOT, " %s(%.3f, %.3f, %.3f)", part.getKey(), pose.field_3654, pose.field_3675, pose.field_3674));
            }
            out.println(String.format(Locale.ROOT, "[pokemon] %s offset %s color #%08X parts%s", pokemon.describe(), offset,
                    renderer.model().lastColor(), parts.length() == 0 ? " at rest" : parts));
        }
    }

    private void show(String name) {
        class_1309 entity = living(name);
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "[show] %s at %s yaw %.1f body %.1f head %.1f health %.1f",
                entity.describe(), entity.method_19538(), entity.method_36454(), entity.field_6283, entity.method_5791(), entity.method_6032()));
        if (entity instanceof PokemonEntity pokemon) {
            line.append(" friendship ").append(pokemon.getPokemon().getFriendship())
                    .append(" cooldowns ").append(pokemon.getPokemon().getInteractionCooldowns())
                    .append(" busy ").append(pokemon.getBusyLocks().size());
        }
        line.append(" effects ").append(entity.getActiveEffects().values().stream().map(effect -> effect.effect().name() + " " + effect.duration()).toList());
        out.println(line);
        class_1297 view = client.field_1687 == null ? null : client.field_1687.method_8469(entity.method_5628());
        if (view instanceof class_1309 copy)
            out.println(String.format(Locale.ROOT, "[show] %s on the client at %s yaw %.1f body %.1f head %.1f",
                    copy.describe(), copy.method_19538(), copy.method_36454(), copy.field_6283, copy.method_5791()));
    }

    /** The player joins: the server gets its copy, and the client a fresh level copied from the server's. */
    private void join() {
        class_243 position = player == null ? class_243.field_1353 : player.method_19538();
        player = new class_3222(nextEntityId++, PLAYER_UUID, "Player");
        player.field_13987 = new class_3244(player);
        level.addEntity(player);
        player.snapTo(position);
        class_638 clientLevel = new class_638(blocks, out::println);
        clientLevel.setGameTime(gameTime);
        for (class_1297 entity : level.entities())
            if (entity instanceof PokemonEntity pokemon) clientLevel.addEntity(clientCopy(pokemon));
        class_746 local = new class_746(player.method_5628(), PLAYER_UUID, "Player");
        local.snapTo(position);
        clientLevel.addEntity(local);
        client.field_1687 = clientLevel;
        client.field_1724 = local;
        ClientPlayNetworking.connect(player);
        out.println("[server] Player joined");
    }

    private void disconnect() {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners())
            listener.onPlayDisconnect(player.field_13987, server);
        player.remove();
        level.removeEntity(player);
        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners())
            listener.onPlayDisconnect(new class_634(), client);
        ClientPlayNetworking.connect(null);
        client.field_1687 = null;
        client.field_1724 = null;
        out.println("[server] Player left");
    }

    private void stop() {
        for (ServerLifecycleEvents.ServerStopping listener : ServerLifecycleEvents.SERVER_STOPPING.listeners())
            listener.onServerStopping(server);
        client.runTasks();
        out.println("[server] stopped");
    }
}
