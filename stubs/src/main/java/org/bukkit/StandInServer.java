// Stand-in für den Server (Bukkit), nicht der echte Server: Spieler, eine Welt, Scheduler und Events im Speicher, gesteuert über Konsolenzeilen.
package org.bukkit;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, ScoreboardManager {
    public static StandInServer current;

    public final File folder;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final Map<String, Hologram> holograms = new LinkedHashMap<>();
    final Map<String, PlayerImpl> players = new LinkedHashMap<>();
    final WorldImpl world = new WorldImpl();
    final Base console;
    private final PrintStream out;
    private final boolean decentHolograms;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Board mainScoreboard = new Board();
    private final Map<String, Object> description;
    private JavaPlugin plugin;
    private long now;

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    /** Liest plugin.yml vom Klassenpfad wie ein Server und aktiviert das Plug-in mit dem Datenordner folder. */
    public StandInServer(File folder, boolean decentHolograms, PrintStream out) {
        current = this;
        this.folder = folder;
        this.decentHolograms = decentHolograms;
        this.out = out;
        console = new Base("Console", new Location(world, 0, 0, 0, 0, 0));
        console.op = true;
        description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<?, ?>) description.get("commands")).forEach((name, section) -> {
            PluginCommand command = new PluginCommand((String) name);
            commands.put((String) name, command);
            Object aliases = section instanceof Map ? ((Map<?, ?>) section).get("aliases") : null;
            for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString(), command);
            }
        });
        enable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/server/plugins/KnockbackFFA"),
                !Arrays.asList(args).contains("--without-decentholograms"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace(server.out);
            }
        }
        server.disable();
    }

    public void enable() {
        try {
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.onEnable();
    }

    public void disable() {
        if (plugin != null) {
            plugin.onDisable();
        }
        plugin = null;
        handlers.clear();
        tasks.clear();
    }

    /** Führt eine Konsolenzeile aus (siehe DESIGN.md). */
    public void run(String line) {
        String[] a = line.trim().isEmpty() ? new String[] {""} : line.stripLeading().split(" +", -1);
        PlayerImpl p = a.length > 1 ? players.get(a[1].toLowerCase()) : null;
        switch (a[0]) {
            case "join" -> {
                PlayerImpl player = new PlayerImpl(a[1]);
                player.op = a.length > 2 && a[2].equals("op");
                players.put(a[1].toLowerCase(), player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                callEvent(new PlayerQuitEvent(p));
                players.remove(a[1].toLowerCase());
                p.online = false;
            }
            case "cmd", "tab" -> {
                Base sender = a[1].equals("console") ? console : p;
                PluginCommand command = commands.get(a[2].toLowerCase());
                String[] args = Arrays.copyOfRange(a, 3, a.length);
                if (command == null) {
                    out.println("Unbekannter Befehl: " + a[2]);
                } else if (a[0].equals("cmd")) {
                    command.execute(sender, a[2], args);
                } else if (args.length > 0) {
                    out.println(command.tabComplete(sender, a[2], args));
                }
            }
            case "hit" -> {
                PlayerImpl victim = players.get(a[2].toLowerCase());
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, 1);
                if (fire(event)) {
                    victim.health -= event.getDamage();
                }
            }
            case "move" -> {
                Location from = p.getLocation();
                p.loc = location(a, 2);
                fire(new PlayerMoveEvent(p, from, p.getLocation()));
            }
            case "fish" -> {
                PlayerFishEvent.State state = PlayerFishEvent.State.valueOf(a[2]);
                if (state == PlayerFishEvent.State.FISHING) {
                    p.hook = new Hook(location(a, 3));
                }
                Entity caught = state == PlayerFishEvent.State.CAUGHT_ENTITY ? players.get(a[3].toLowerCase()) : null;
                // Hängt der Haken nach einem abgebrochenen Fang noch an einem Spieler, meldet das Einholen wieder CAUGHT_ENTITY.
                if (state == PlayerFishEvent.State.REEL_IN && p.hook != null && p.hook.caught != null) {
                    state = PlayerFishEvent.State.CAUGHT_ENTITY;
                    caught = p.hook.caught;
                }
                if (fire(new PlayerFishEvent(p, caught, p.hook, state)) && state != PlayerFishEvent.State.FISHING && p.hook != null) {
                    p.hook.dead = true;
                    p.hook = null;
                } else if (p.hook != null) {
                    p.hook.caught = caught;
                }
            }
            case "block" -> world.blocks.put(Arrays.asList(Integer.valueOf(a[1]), Integer.valueOf(a[2]), Integer.valueOf(a[3])), Material.valueOf(a[4]));
            case "break", "place" -> {
                List<Integer> key = Arrays.asList(Integer.valueOf(a[2]), Integer.valueOf(a[3]), Integer.valueOf(a[4]));
                if (a[0].equals("break") ? fire(new BlockBreakEvent(p)) : fire(new BlockPlaceEvent(p))) {
                    world.blocks.put(key, a[0].equals("break") ? Material.AIR : Material.valueOf(a[5]));
                }
            }
            case "drop" -> fire(new PlayerDropItemEvent(p));
            case "hunger" -> {
                if (fire(new FoodLevelChangeEvent())) {
                    p.food--;
                }
            }
            case "fall" -> {
                EntityDamageEvent event = new EntityDamageEvent(p, DamageCause.FALL, Double.parseDouble(a[2]));
                if (fire(event)) {
                    p.health -= event.getDamage();
                }
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "show" -> show(p);
            case "holograms" -> holograms.values().forEach(out::println);
            case "reload" -> {
                disable();
                enable();
            }
            case "" -> {
            }
            default -> out.println("Unbekannte Zeile: " + line);
        }
    }

    private Location location(String[] a, int i) {
        return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), 0, 0);
    }

    private boolean fire(Event event) {
        callEvent(event);
        if (event.isCancelled()) {
            out.println("cancelled");
        }
        return !event.isCancelled();
    }

    private void show(PlayerImpl p) {
        out.println("Position: " + p.loc + ", Geschwindigkeit: " + p.velocity);
        out.println("Leben: " + p.health + ", Hunger: " + p.food + ", Sättigung: " + p.saturation + ", Slot: " + p.inventory.held);
        for (int i = 0; i < p.inventory.items.length; i++) {
            if (p.inventory.items[i] != null) {
                out.println("Item " + i + ": " + p.inventory.items[i]);
            }
        }
        for (Obj objective : p.board.objectives) {
            if (objective.slot == DisplaySlot.SIDEBAR) {
                out.println("Sidebar: " + objective.title);
                objective.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .forEach(e -> out.println("  " + e.getKey()));
            }
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            now++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next <= now) {
                    task.next = now + Math.max(1, task.period);
                    task.run.run();
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    public BukkitTask schedule(Runnable run, long delay, long period) {
        Task task = new Task(run, now + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static class Task implements BukkitTask {
        final Runnable run;
        final long period;
        long next;
        boolean cancelled;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared in the listener's own class are scanned; Bukkit also registers
        // inherited public handler methods.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                method.setAccessible(true);
                handlers.add(new Handler(handler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return name.equals("DecentHolograms") ? decentHolograms : plugin != null && name.equals(description.get("name"));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    // An exception from a handler stops the dispatch and reaches the caller;
                    // Bukkit logs it and goes on to the next handler.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new Board();
    }

    private static class Board implements Scoreboard {
        final List<Obj> objectives = new ArrayList<>();

        public Objective registerNewObjective(String name, String criteria, String displayName) {
            // Name and criteria are ignored and a repeated name adds a second objective, where
            // Bukkit throws IllegalArgumentException.
            Obj objective = new Obj(displayName);
            objectives.add(objective);
            return objective;
        }
    }

    private static class Obj implements Objective {
        final String title;
        final Map<String, Integer> scores = new HashMap<>();
        DisplaySlot slot;

        Obj(String title) {
            this.title = title;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            this.slot = slot;
        }

        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }
    }

    class WorldImpl implements World {
        final Map<List<Integer>, Material> blocks = new HashMap<>();

        public String getName() {
            return "world";
        }

        public Block getBlockAt(int x, int y, int z) {
            return new BlockImpl(x, y, z);
        }
    }

    class BlockImpl implements Block {
        final int x, y, z;

        BlockImpl(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Material getType() {
            return world.blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
        }

        public Block getRelative(BlockFace face) {
            return new BlockImpl(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }
    }

    class Base implements Entity {
        final String name;
        Location loc;
        Vector velocity = new Vector(0, 0, 0);
        boolean op, dead;

        Base(String name, Location loc) {
            this.name = name;
            this.loc = loc;
        }

        public UUID getUniqueId() {
            // Every entity here gets the name-based UUID that offline-mode servers give players;
            // on Bukkit other entities get random ones.
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public Location getLocation() {
            return loc.clone();
        }

        /**
         * Always succeeds and fires no event; Bukkit fires a PlayerTeleportEvent for players and
         * can return false.
         */
        public boolean teleport(Location location) {
            loc = location.clone();
            return true;
        }

        public void setVelocity(Vector velocity) {
            this.velocity = velocity;
        }

        public boolean isDead() {
            return dead;
        }

        public boolean isValid() {
            return !dead;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /**
         * Any permission is granted to operators only; Bukkit also grants permissions whose
         * default is true to everyone.
         */
        public boolean hasPermission(String permission) {
            return op;
        }
    }

    class Hook extends Base implements FishHook {
        Entity caught;

        Hook(Location loc) {
            super("Haken", loc);
        }
    }

    class PlayerImpl extends Base implements Player {
        final Inventory inventory = new Inventory();
        double health = 20;
        int food = 20;
        float saturation = 5;
        boolean online = true;
        Board board = mainScoreboard;
        Hook hook;

        PlayerImpl(String name) {
            super(name, new Location(world, 0.5, 64, 0.5, 0, 0));
        }

        public boolean isOnline() {
            return online;
        }

        /**
         * No range check; Bukkit throws IllegalArgumentException for health below 0 or above the
         * maximum.
         */
        public void setHealth(double health) {
            this.health = health;
        }

        /**
         * Fixed at 20; Bukkit reads the max-health attribute, whose default is 20.
         */
        public double getMaxHealth() {
            return 20;
        }

        public void setFoodLevel(int value) {
            food = value;
        }

        public void setSaturation(float value) {
            saturation = value;
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        /**
         * Empty body: no sound is played or recorded.
         */
        public void playSound(Location location, Sound sound, float volume, float pitch) {
        }

        public void setScoreboard(Scoreboard scoreboard) {
            board = (Board) scoreboard;
        }
    }

    static class Inventory implements PlayerInventory {
        final ItemStack[] items = new ItemStack[41];
        int held;

        public void clear() {
            Arrays.fill(items, null);
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        /**
         * Any value is stored; Bukkit rejects slots outside 0 to 8 with IllegalArgumentException.
         */
        public void setHeldItemSlot(int slot) {
            held = slot;
        }
    }
}
