/*
 * The first case sets a one-second threshold and blocks the server thread with sleeps, once during
 * play and once just after a login. It then checks the stall report, the line that ends it, and
 * the summary that counts join stalls separately. The second case calls the pure helpers directly,
 * isIdle on thread states with stack frames and modOf on single frames.
 */
package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: the stall watch reports a stuck server thread, apart from stalls while a player joins. */
class StallWatchTest {
    @TempDir
    Path game;

    @Test
    void stallsAreReportedAndJoinStallsCountedApart() throws Exception {
        TestGame.write(game.resolve("config/icu_core-common.toml"), "[stall_report]\nseconds = 1\n");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of(), false);
        MinecraftServer server = Launcher.startServer();
        log.line("[ICU] stall watch on: reports when the server thread is stuck for 1+ s");

        // Three seconds on the server thread is past the one-second threshold, and the reported
        // stack must name busy.
        Launcher.onServerThread(() -> busy(3000));
        // This sleep runs off the server thread and gives the watch time to see the stall before
        // the log is read.
        Thread.sleep(600);
        String report = log.line("[ICU] stall: the server thread has not finished a tick for");
        assertTrue(report.contains("busy(StallWatchTest.java"), report);
        assertTrue(log.line("[ICU] stall ended after").contains("innermost mod"));

        // The login just before the second stall is what makes it count as a join stall.
        Launcher.login("Alex");
        Launcher.onServerThread(() -> busy(2000));
        Thread.sleep(600);
        log.line("[ICU] stall during a player join");
        server.tick(2);
        Launcher.stopServer();
        // Only the play stall gets an ended line; the join stall does not.
        assertEquals(1, log.with("[ICU] stall ended after").size());
        log.line("[ICU] stall summary: 1 stall(s) of 1+ s during play, longest");
        assertTrue(log.line("[ICU] stall summary").endsWith("; 1 during player joins (loading screen, normal)"));
    }

    @Test
    void idleFramesAndMixinHandlerOwners() {
        StackTraceElement wait = frame("net.minecraft.server.MinecraftServer", "waitUntilNextTick");
        StackTraceElement poll = frame("net.minecraft.server.MinecraftServer", "pollTask");
        StackTraceElement park = frame("java.util.concurrent.locks.LockSupport", "park");
        // Idle only here: a timed wait parked inside waitUntilNextTick; a plain WAITING with
        // pollTask, a RUNNABLE thread, or a park without waitUntilNextTick is not idle.
        assertTrue(StallWatch.isIdle(Thread.State.TIMED_WAITING, new StackTraceElement[] { park, wait }));
        assertFalse(StallWatch.isIdle(Thread.State.WAITING, new StackTraceElement[] { park, poll, wait }));
        assertFalse(StallWatch.isIdle(Thread.State.RUNNABLE, new StackTraceElement[] { wait }));
        assertFalse(StallWatch.isIdle(Thread.State.WAITING, new StackTraceElement[] { park }));
        // For a mixin handler name such as handler$zza000$create$onTick, modOf gives create, the
        // third part.
        assertEquals("create", StallWatch.modOf(frame("net.minecraft.world.entity.Entity", "handler$zza000$create$onTick")));
        // A JDK frame maps to java.
        assertEquals("java", StallWatch.modOf(park));
    }

    private static Object busy(long ms) throws InterruptedException {
        // Returning a value, null, lets busy be passed to Launcher.onServerThread as a callable.
        Thread.sleep(ms);
        return null;
    }

    private static StackTraceElement frame(String cls, String method) {
        // Built without a file name or line number, so only the class and the method are set.
        return new StackTraceElement(cls, method, null, -1);
    }
}
