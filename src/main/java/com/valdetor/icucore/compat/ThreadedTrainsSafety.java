package com.valdetor.icucore.compat;

import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Create: Threaded Trains compatibility with policy on a switch.
 *
 * <p>Every server tick decides, from the live train count, who ticks Create's trains:
 * <ul>
 *   <li><b>Below threshold</b>: main-thread mode — Create's railway manager is ticked
 *     on the server thread from Create's own train-tick spot, like normal Create.</li>
 *   <li><b>At or above threshold</b>: Threaded Trains' train thread ticks them.</li>
 * </ul>
 * If Create's train-tick spot stops running while in main-thread mode, the trains are
 * handed back to Threaded Trains for the session so they never stop.
 */
public final class ThreadedTrainsSafety {
    /**
     * The worker is recognised by this name alone. Any thread with this name counts as the train
     * worker.
     */
    public static final String WORKER_THREAD_NAME = "Train Worker";

    /** True when this tick runs trains main-thread-inline; false → Threaded Trains ticks them. */
    private static volatile boolean mainThreadMode;
    /** The policy's last verdict (null before the first decision of a session/world). */
    private static Boolean threaded;
    /** Tick by which Create's own train-tick spot must have run (Integer.MIN_VALUE = none expected). */
    private static int skippedWorkerAtTick = Integer.MIN_VALUE;
    /** Last tick Create's own train-tick spot actually ran (proof the hook is alive). */
    private static volatile int hookTickedAtTick = Integer.MIN_VALUE;
    /** Latched for the session if Create's train-tick spot vanishes — see useMainThreadThisTick(). */
    private static boolean hookMissing;
    /**
     * -1 never equals a real train count, so the first debug pass always logs.
     */
    private static long lastLoggedTrains = -1;

    private static MethodHandle railways;
    private static MethodHandle trainsMap;
    private static MethodHandle railwayTick;
    private static boolean handlesTried;
    private static boolean handlesOk;

    private ThreadedTrainsSafety() {}

    /** Lazy reflection handles onto Create's railway manager. */
    private static synchronized boolean handles() {
        if (handlesTried) return handlesOk;
        handlesTried = true;
        try {
            var lookup = MethodHandles.publicLookup();
            Class<?> create = Class.forName("com.simibubi.create.Create");
            Class<?> manager = Class.forName("com.simibubi.create.content.trains.GlobalRailwayManager");
            railways = lookup.findStaticGetter(create, "RAILWAYS", manager);
            trainsMap = lookup.findGetter(manager, "trains", Map.class);
            railwayTick = lookup.findVirtual(manager, "tick",
                    MethodType.methodType(void.class, Level.class));
            handlesOk = true;
        } catch (Throwable t) {
            IcuCoreMod.LOGGER.warn(
                    "[ICU] Threaded Trains safety: Create's railway manager not found ({}); leaving Threaded Trains as it is",
                    t.toString());
        }
        return handlesOk;
    }

    /**
     * Run the policy against the live train count and report whether this tick is
     * main-thread mode.
     */
    public static boolean useMainThreadThisTick(MinecraftServer server) {
        int finished = server.getTickCount();
        // A skipped worker tick must be made up via Create's own hook, one tick later.
        // If that tick has come around and the hook provably didn't run, hand the
        // trains back to Threaded Trains for the session rather than letting them stop.
        if (!hookMissing && skippedWorkerAtTick == finished && hookTickedAtTick != finished) {
            hookMissing = true;
            IcuCoreMod.LOGGER.warn("[ICU] Threaded Trains safety: Create's normal train-tick spot did not run last tick (Create changed?); handing trains back to Threaded Trains for this session so they never stop");
        }
        // Once hookMissing is latched, or the handles are unavailable, the train thread always
        // ticks for the rest of the session.
        if (hookMissing || !handles()) {
            mainThreadMode = false;
            return false;
        }
        int minTrains = IcuCoreConfig.threadedTrainsMinTrains();
        int n;
        try {
            // Plain invoke is used rather than invokeExact because the handle types aren't matched
            // at this call site.
            n = ((Map<?, ?>) trainsMap.invoke(railways.invoke())).size();
        } catch (Throwable t) {
            mainThreadMode = false; // cannot read the count; do nothing unusual this tick
            return false;
        }
        // Decision with hysteresis: once threaded, stay threaded until the count drops
        // about 10% below the threshold, so the mode doesn't flap at the boundary.
        boolean wantThreaded;
        // With minTrains = 50, threading starts at 50 trains and stops below 45. Below 10,
        // minTrains / 10 is 0, so there is no band.
        if (minTrains < 0)        wantThreaded = false;       // never use the train thread
        else if (minTrains == 0)  wantThreaded = true;        // always use the train thread
        else if (threaded != null && threaded)
                                  wantThreaded = n >= minTrains - minTrains / 10; // 10%ish band below
        else                      wantThreaded = n >= minTrains;
        // threaded is null after reset(), so the first decision always takes the logging branch
        // below.
        if (threaded != null && threaded == wantThreaded) {
            if (IcuCoreMod.DEBUG && n != lastLoggedTrains) {
                lastLoggedTrains = n;
                IcuCoreMod.LOGGER.info("[ICU debug] Create trains: {} train(s), train thread {}", n, wantThreaded ? "ON" : "off");
            }
        } else {
            threaded = wantThreaded;
            lastLoggedTrains = n;
            if (wantThreaded) {
                IcuCoreMod.LOGGER.info("[ICU] Create trains: {} train(s) → Create: Threaded Trains' train thread ON (setting " +
                        "min_trains_for_train_thread = {}); schedules, mail, conductors, status, observers and display data still run on the server thread", n, minTrains);
            } else {
                IcuCoreMod.LOGGER.info("[ICU] Create trains: {} train(s) → running on the server thread like normal Create " +
                        "(Threaded Trains takes over at {} trains; setting min_trains_for_train_thread)", n,
                        minTrains < 0 ? "never" : minTrains);
            }
        }
        mainThreadMode = !wantThreaded;
        // Set only in main-thread mode. A value from an earlier tick has already passed, so the
        // equality check above won't fire on it.
        if (mainThreadMode) skippedWorkerAtTick = finished + 1; // Create's own hook must run by then
        return mainThreadMode;
    }

    /** Create's train-tick spot: in main-thread mode, tick the railways here (overworld only). */
    public static void tickRailwaysIfMainThreadMode(Level level) {
        // Overworld only, so the railways tick at most once per server tick rather than once per
        // dimension.
        if (!mainThreadMode || !handlesOk || level.dimension() != Level.OVERWORLD) return;
        MinecraftServer server = level.getServer();
        // The stamp comes before the tick, so a railway tick that throws still proves the hook
        // ran.
        if (server != null) hookTickedAtTick = server.getTickCount();
        try {
            railwayTick.invoke(railways.invoke(), level);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** New session/world: forget the decision and any latched hook failure. */
    public static void reset() {
        // The handle lookup state is not cleared here.
        mainThreadMode = false;
        threaded = null;
        lastLoggedTrains = -1;
        skippedWorkerAtTick = Integer.MIN_VALUE;
        hookTickedAtTick = Integer.MIN_VALUE;
        hookMissing = false;
    }

    // Work kinds already reported as deferred this session (logged once each).
    private static final Set<String> loggedDeferrals = ConcurrentHashMap.newKeySet();

    /**
     * Is the calling thread Threaded Trains' train worker? Then DEFER {@code task} to
     * the server thread and return true; otherwise return false untouched.
     * The worker is found by its thread name.
     */
    public static boolean deferIfOnTrainWorker(String what, Runnable task) {
        Thread current = Thread.currentThread();
        if (!WORKER_THREAD_NAME.equals(current.getName())) return false;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Already on the server thread, so the caller runs the task itself.
        if (server == null || server.isSameThread()) return false; // no server, or already on its thread
        if (loggedDeferrals.add(what)) {
            IcuCoreMod.LOGGER.info("[ICU] Threaded Trains safety: {} moved from the train thread to the server thread (first time this session)", what);
        }
        // The task joins the server queue and runs after whatever is already queued.
        server.execute(task);
        return true;
    }

    /**
     * Wait for the train worker's future without freezing the server thread: keeps
     * serving chunk tasks, and after 2 s also the server's own queue while the worker
     * is parked, so a worker waiting on the server thread can finish.
     */
    public static void waitForWorker(MinecraftServer server, Future<?> future) {
        if (future == null || future.isDone()) return;
        long start = System.nanoTime();
        boolean warned = false;
        int serverTasks = 0;
        while (!future.isDone()) {
            boolean ran = false;
            for (ServerLevel level : server.getAllLevels()) {
                // Serving chunk tasks on every pass lets chunk work the worker waits for finish
                // while this thread blocks.
                if (level.getChunkSource().pollTask()) ran = true;
            }
            long waitedMs = (System.nanoTime() - start) / 1_000_000L;
            if (waitedMs >= 2000L) {
                Thread worker = findWorker();
                if (!warned) {
                    warned = true;
                    IcuCoreMod.LOGGER.warn("[ICU] Threaded Trains safety: the train thread has been busy for 2 s (state {}); serving the server thread's queue so it cannot freeze. Train thread was at:{}",
                            worker == null ? "?" : worker.getState(), stack(worker));
                }
                // Server tasks are run only while the worker is waiting or blocked. A running
                // worker is not waiting on this thread.
                if (worker != null && isParked(worker) && server.pollTask()) {
                    ran = true;
                    serverTasks++;
                }
            }
            // Parks 50 µs only when nothing ran, so the loop neither spins hot nor stalls queued
            // work.
            if (!ran) LockSupport.parkNanos(50_000L);
        }
        if (warned) {
            IcuCoreMod.LOGGER.warn("[ICU] Threaded Trains safety: train thread finished after {} ms ({} server task(s) run while it waited) — freeze avoided",
                    (System.nanoTime() - start) / 1_000_000L, serverTasks);
        }
    }

    private static boolean isParked(Thread worker) {
        Thread.State state = worker.getState();
        // BLOCKED counts too: a worker stuck on a monitor may need the server thread to release
        // it.
        return state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.BLOCKED;
    }

    private static Thread findWorker() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (WORKER_THREAD_NAME.equals(t.getName())) return t;
        }
        return null;
    }

    /** The worker's stack (first 40 frames) for the log. */
    private static String stack(Thread worker) {
        if (worker == null) return " (thread not found)";
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] trace = worker.getStackTrace();
        // Capped at 40 frames to keep the log entry bounded.
        for (int i = 0; i < Math.min(trace.length, 40); i++) {
            sb.append("\n\tat ").append(trace[i]);
        }
        return sb.toString();
    }
}
