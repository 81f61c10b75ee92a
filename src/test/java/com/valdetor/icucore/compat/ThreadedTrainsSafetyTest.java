package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.valdetor.icucore.TestGame;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: who ticks Create's trains, and work moved off Threaded Trains' worker. */
class ThreadedTrainsSafetyTest {
    @TempDir
    Path game;

    @Test
    void policyTickSpotAndDeferrals() throws Exception {
        TestGame.write(game.resolve("config/icu_core-common.toml"), "[threaded_trains]\nmin_trains_for_train_thread = 10\n");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("create", "createthreadedtrains"), false);
        MinecraftServer server = Launcher.startServer();

        // Below the threshold the server thread runs the trains; at it the train thread; back under 90%.
        int before = Create.RAILWAYS.ticksRun();
        assertTrue(tick(server, 9, true));
        assertFalse(tick(server, 10, true));
        assertFalse(tick(server, 9, true));
        assertTrue(tick(server, 8, true));
        log.line("8 train(s) → running on the server thread like normal Create");
        // Create's tick spot ticked the railways in the two main-thread ticks, and never for the nether.
        ThreadedTrainsSafety.tickRailwaysIfMainThreadMode(server.getLevel(Level.NETHER));
        assertEquals(before + 2, Create.RAILWAYS.ticksRun());

        // The spot did not run in a main-thread tick: the trains go back to Threaded Trains for the session.
        assertTrue(tick(server, 8, false));
        assertFalse(tick(server, 1, true));
        log.line("did not run last tick");
        assertFalse(tick(server, 1, true));
        ThreadedTrainsSafety.reset();
        assertTrue(tick(server, 1, true));

        // -1 never uses the train thread, 0 always does.
        TestGame.config("[threaded_trains]\nmin_trains_for_train_thread = -1\n");
        ThreadedTrainsSafety.reset();
        assertTrue(tick(server, 1000, true));
        TestGame.config("[threaded_trains]\nmin_trains_for_train_thread = 0\n");
        ThreadedTrainsSafety.reset();
        assertFalse(tick(server, 0, true));

        // On the train worker the work is queued for the server thread; anywhere else it runs in place.
        AtomicReference<String> ranOn = new AtomicReference<>();
        CompletableFuture<Boolean> deferred = new CompletableFuture<>();
        new Thread(() -> deferred.complete(ThreadedTrainsSafety.deferIfOnTrainWorker("schedules",
                () -> ranOn.set(Thread.currentThread().getName()))), ThreadedTrainsSafety.WORKER_THREAD_NAME).start();
        assertTrue(deferred.get());
        assertFalse(ThreadedTrainsSafety.deferIfOnTrainWorker("schedules", () -> { }));
        server.tick(1);
        assertEquals("Server thread", ranOn.get());
        log.line("schedules moved from the train thread to the server thread");

        // Waiting for the worker returns once its future is done, and leaves the server's queue alone.
        boolean queuedRanMeanwhile = Launcher.onServerThread(() -> {
            AtomicReference<Boolean> queued = new AtomicReference<>(false);
            server.execute(() -> queued.set(true));
            CompletableFuture<Void> worker = new CompletableFuture<>();
            worker.completeAsync(() -> null, CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS));
            ThreadedTrainsSafety.waitForWorker(server, worker);
            assertTrue(worker.isDone());
            return queued.get();
        });
        assertFalse(queuedRanMeanwhile);
        Launcher.stopServer();
    }

    /**
     * One server tick with this many trains, as the game runs it: Threaded Trains' pre-tick asks
     * the policy, then the levels tick, where Create's tick spot runs (when spotRuns).
     */
    private static boolean tick(MinecraftServer server, int trains, boolean spotRuns) {
        Create.RAILWAYS.trains.clear();
        for (int i = 0; i < trains; i++) Create.RAILWAYS.trains.put(UUID.randomUUID(), new Object());
        boolean mainThread = ThreadedTrainsSafety.useMainThreadThisTick(server);
        server.tick(1);
        if (spotRuns) ThreadedTrainsSafety.tickRailwaysIfMainThreadMode(server.overworld());
        return mainThread;
    }
}
