// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server: its levels, players, recipes and advancements, and its thread, which runs 20 ticks a
 * second (when ticks are asked for) and queued tasks between ticks.
 */
public class MinecraftServer implements Executor {
    private static final long TICK_NANOS = 50_000_000L;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Object tickLock = new Object();
    private volatile Thread serverThread;
    private volatile boolean running;
    private volatile int tickCount;
    private int ticksAsked;
    private long nextTickTime;

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public int getTickCount() {
        return tickCount;
    }

    public Thread getRunningThread() {
        return serverThread;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    /** Queues a task for the server thread, to run between ticks. */
    @Override public void execute(Runnable task) {
        tasks.add(task);
        synchronized (tickLock) {
            tickLock.notifyAll();
        }
    }

    /** Runs one queued task, if there is one. */
    public boolean pollTask() {
        Runnable task = tasks.poll();
        if (task == null) return false;
        doRunTask(task);
        return true;
    }

    /** Named as in the game: the stall watch tells a busy server thread by this frame. */
    private void doRunTask(Runnable task) {
        task.run();
    }

    /** Starts the server thread: it runs init (the server's start), then its ticks and tasks. */
    public void startServerThread(String name, Runnable init) {
        running = true;
        nextTickTime = System.nanoTime();
        serverThread = new Thread(() -> runServer(init), name);
        serverThread.start();
    }

    private void runServer(Runnable init) {
        init.run();
        while (waitUntilNextTick()) {
            tickServer();
        }
    }

    /** Idles between ticks: runs queued tasks, waits until a tick is asked for and due; false once stopped. */
    private boolean waitUntilNextTick() {
        while (true) {
            while (pollTask()) {
                // each task in turn
            }
            synchronized (tickLock) {
                if (!running) return false;
                long now = System.nanoTime();
                if (ticksAsked > 0 && now >= nextTickTime && tasks.isEmpty()) {
                    ticksAsked--;
                    nextTickTime = Math.max(nextTickTime + TICK_NANOS, now);
                    return true;
                }
                if (tasks.isEmpty()) {
                    try {
                        long waitMs = ticksAsked > 0 ? Math.max(1, (nextTickTime - now) / 1_000_000L) : 0;
                        tickLock.wait(waitMs);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
            }
        }
    }

    private void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        synchronized (tickLock) {
            tickLock.notifyAll();
        }
    }

    /** Asks the server thread for n more ticks and waits until they have run. */
    public void tick(int n) {
        int target;
        synchronized (tickLock) {
            target = tickCount + ticksAsked + n;
            ticksAsked += n;
            tickLock.notifyAll();
            while (tickCount < target && running) {
                try {
                    tickLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Ends the server thread once its queued tasks have run. */
    public void halt() throws InterruptedException {
        synchronized (tickLock) {
            running = false;
            tickLock.notifyAll();
        }
        if (serverThread != null) serverThread.join();
    }
}
