package com.valdetor.icucore;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-tick stall watchdog. Completely read-only: it samples the server
 * thread's stack and never interferes with the game.
 * <p>
 * What goes to the log:
 * <ul>
 * <li>one full report per stall: the innermost non-Minecraft mod, every mod on
 * the stack, GC time and ticking dimension during the stall, the stack, the
 * lock holder's stack; a deadlock check runs after 10 s</li>
 * <li>ONE line per stall when it ends: how long it lasted, samples, GC, ticking
 * dimension, the deadlock verdict</li>
 * <li>stalls within 5 s of a player login get ONE info line, no report:
 * loading a player in freezes the tick thread while the player is on the
 * loading screen</li>
 * <li>a summary line at server stop</li>
 * </ul>
 * After MAX_FULL_REPORTS full reports per session, further stalls get
 * only the end line.
 */
public final class StallWatch {
    /**
     * Utility holder: only static members and the listeners added by register().
     */
    private StallWatch() {}

    private static final ThreadMXBean THREADS = ManagementFactory.getThreadMXBean();
    /**
     * Sampling interval. With a 10 s threshold a stall is seen after about 40 samples, and its end
     * is noticed up to 250 ms late.
     */
    private static final long SAMPLE_MS = 250;
    /**
     * 10 s in nanoseconds, measured from busySince rather than from the threshold. If the
     * threshold is 10 s or more, the check runs on the first sample past it.
     */
    private static final long DEADLOCK_CHECK_NS = 10_000_000_000L;

    /** Full reports per session; further stalls get the end line only. */
    private static final int MAX_FULL_REPORTS = 20;
    /** Stack frames in a report - max. (capped to the stack size as well) */
    private static final int STACK_LINES = 30;

    /** A method name containing {@code $aaa123$modid$} is a mixin handler: the modid sits in the name, no jar lookup needed. */
    private static final Pattern MIXIN_HANDLER = Pattern.compile("\\$[a-z]{3}\\d{3}\\$([a-z][a-z0-9_]*)\\$");
    /** The jar file name inside a class URL, once its escapes are decoded. */
    private static final Pattern JAR = Pattern.compile("([^/!#]+\\.jar)");
    /** Owners that are not a mod. */
    private static final Set<String> GAME = Set.of("minecraft", "neoforge", "java", "?");

    /** Jar file name -> mod id of the mod that ships it. */
    private static final Map<String, String> JAR_TO_MOD = new ConcurrentHashMap<>();
    /** Class -> owning mod id (memo). */
    private static final Map<String, String> CLASS_TO_MOD = new ConcurrentHashMap<>();

    /**
     * Incremented only by the tick listener. The watcher never uses the count itself, only whether
     * it changed between samples.
     */
    private static volatile long ticks;
    /**
     * Set at the start of a server-side level tick and cleared at its end. Null means the server
     * thread is between dimensions.
     */
    private static volatile String level;
    /**
     * Doubles as the stop flag: run() loops only while this holds its own thread.
     */
    private static volatile Thread watcher;

    /** Stalls within this time of a login get a one-line info instead of a report. */
    private static final long JOIN_WINDOW_NS = 5_000_000_000L;

    /** Per-session numbers for the summary line: how many real stalls, and who did them. */
    private static volatile int stalls;
    private static volatile int joinStalls;
    private static volatile long longestNs;
    /**
     * Zero means no login this run. nearLogin() never matches zero.
     */
    private static volatile long lastLoginNs;
    private static final Map<String, Integer> SESSION_INNERMOST = new ConcurrentHashMap<>();

    /** Last deadlock verdict, for the end line of the stall it was found in. */
    private static volatile boolean lastDeadlock;

    public static void register() {
        // The ++ on a volatile field is not atomic. That is harmless because only this listener
        // writes it and the watcher only compares values.
        NeoForge.EVENT_BUS.addListener((final ServerTickEvent.Post e) -> ticks++);
        NeoForge.EVENT_BUS.addListener((final LevelTickEvent.Pre e) -> {
            if (!e.getLevel().isClientSide()) {
                level = e.getLevel().dimension().location().toString();
            }
        });
        NeoForge.EVENT_BUS.addListener((final LevelTickEvent.Post e) -> {
            if (!e.getLevel().isClientSide()) {
                level = null;
            }
        });
        // Logins mark nearby stalls as loading work.
        NeoForge.EVENT_BUS.addListener((final PlayerEvent.PlayerLoggedInEvent e) -> lastLoginNs = System.nanoTime());
        NeoForge.EVENT_BUS.addListener(StallWatch::onStarted);
        NeoForge.EVENT_BUS.addListener(StallWatch::onStopping);
    }

    /**
     * Resets the session counters before the config check, so a disabled watch still ends with an
     * all-zero summary.
     */
    private static void onStarted(final ServerStartedEvent event) {
        final int seconds = IcuCoreConfig.stallReportSeconds();
        stalls = 0;
        joinStalls = 0;
        longestNs = 0;
        SESSION_INNERMOST.clear();
        if (seconds <= 0) {
            IcuCoreMod.LOGGER.info("[ICU] stall watch off "
                    + "(config/icu_core-common.toml stall_report.seconds = 0)");
            return;
        }
        final Thread server = event.getServer().getRunningThread();
        // The long multiply avoids int overflow, e.g. 15 s becomes 15_000_000_000 ns.
        final Thread t = new Thread(() -> run(server, seconds * 1_000_000_000L), "ICU Stall Watch");
        // Daemon, so the watcher never keeps the JVM alive.
        t.setDaemon(true);
        watcher = t;
        t.start();
        IcuCoreMod.LOGGER.info("[ICU] stall watch on: reports when the server "
                + "thread is stuck for {}+ s (read-only)", seconds);
    }

    private static void onStopping(final ServerStoppingEvent event) {
        final Thread t = watcher;
        if (t == null) {
            return;
        }
        // Disarm first, then interrupt the running sleep.
        watcher = null;
        t.interrupt();
        try {
            // Gives run() up to 2 s to close an open stall, so its end line is logged before the
            // summary.
            t.join(2000);
        } catch (final InterruptedException ignored) {
            // Restores the interrupt flag for the server thread.
            Thread.currentThread().interrupt();
        }
        IcuCoreMod.LOGGER.info("[ICU] stall summary: {} stall(s) of {}+ s during play"
                        + "{}{}; {} during player joins (loading screen, normal)",
                stalls, IcuCoreConfig.stallReportSeconds(),
                stalls > 0 ? String.format(", longest %.1f s", longestNs / 1e9) : "",
                stalls > 0 ? "; innermost mod: " + new TreeMap<>(SESSION_INNERMOST) : "",
                joinStalls);
    }

    private static void run(final Thread server, final long thresholdNs) {
        final long id = server.threadId();
        long lastTicks = ticks;
        // Zero means the tick counter moved at the last sample, so the thread is not busy.
        long busySince = 0;
        long gcAtStart = 0;
        boolean inStall = false;
        boolean deadlockChecked = false;
        boolean reported = false;
        int samples = 0;
        String stallLevel = null;
        String pendingReport = null;
        final Map<String, Integer> innermost = new TreeMap<>();

        // The loop runs while this thread is still the registered watcher.
        while (watcher == Thread.currentThread()) {
            try {
                Thread.sleep(SAMPLE_MS);
            } catch (final InterruptedException stop) {
                break;
            }
            try {
                final long now = System.nanoTime();
                final long t = ticks;
                // Uses busySince from earlier samples, so the first busy sample can never be past
                // the threshold.
                final boolean past = busySince != 0 && now - busySince >= thresholdNs;
                // Below the threshold a cheap 24-frame sample is enough; during a stall
                // the full stack with lock information is fetched.
                final ThreadInfo info = (!past && !inStall)
                        ? THREADS.getThreadInfo(id, 24)
                        : THREADS.getThreadInfo(new long[]{id}, true, false)[0];
                // Null means the server thread has died, so the watch ends.
                if (info == null) {
                    break;
                }
                final StackTraceElement[] stack = info.getStackTrace();

                // A stall is an unchanged tick count while the thread is not idle-waiting.
                // Anything else closes it.
                if (t == lastTicks && !isIdle(info.getThreadState(), stack)) {
                    if (busySince == 0) {
                        // The first busy sample only records the start time and the GC baseline.
                        busySince = now;
                        gcAtStart = gcTimeMs();
                        continue;
                    }
                    if (!past) {
                        continue;
                    }
                    // The report is built once, from the first sample past the threshold. Later
                    // samples only add to the counts.
                    if (!inStall) {
                        inStall = true;
                        deadlockChecked = false;
                        reported = false;
                        samples = 0;
                        innermost.clear();
                        stallLevel = level;
                        pendingReport = buildReport(now - busySince, info, stack, stallLevel,
                                gcTimeMs() - gcAtStart);
                    }
                    samples++;
                    // Counts per sample, e.g. a 12 s stall at a 10 s threshold adds about 8
                    // samples.
                    innermost.merge(innermostMod(stack), 1, Integer::sum);

                    // The deadlock check and the early report happen at most once per stall.
                    if (!deadlockChecked && now - busySince >= DEADLOCK_CHECK_NS) {
                        deadlockChecked = true;
                        checkDeadlock();
                        // Stalls near a login get no report here, only the line at the end.
                        if (!nearLogin(busySince, now) && stalls < MAX_FULL_REPORTS) {
                            IcuCoreMod.LOGGER.warn(pendingReport);
                            reported = true;
                        }
                    }
                } else {
                    // Progress or idling closes the stall and resets the baseline to the current
                    // tick count.
                    if (inStall) {
                        finish(busySince, samples, innermost, stallLevel,
                                gcTimeMs() - gcAtStart, deadlockChecked, pendingReport, reported, false);
                    }
                    lastTicks = t;
                    busySince = 0;
                    inStall = false;
                    pendingReport = null;
                }
            } catch (final Throwable e) {
                IcuCoreMod.LOGGER.debug("[ICU] stall watch sample failed: {}", e.toString());
            }
        }
        // A stall still open when the watch stops is closed here.
        if (inStall) {
            finish(busySince, samples, innermost, stallLevel,
                    gcTimeMs() - gcAtStart, deadlockChecked, pendingReport, reported, true);
        }
    }

    /** Stalls during a player join are the loading screen working, not a hang. */
    private static boolean nearLogin(final long start, final long end) {
        final long l = lastLoginNs;
        // The window reaches 5 s on both sides. For a stall from 100 s to 112 s, a login between
        // 95 s and 117 s counts.
        return l != 0 && l >= start - JOIN_WINDOW_NS && l <= end + JOIN_WINDOW_NS;
    }

    private static void finish(final long start, final int samples,
                               final Map<String, Integer> innermost, final String level,
                               final long gcMs, final boolean deadlockChecked,
                               final String pendingReport, final boolean reported, final boolean stopping) {
        // Measured at close, so it includes up to one sample interval after the tick resumed.
        final long busyNs = System.nanoTime() - start;
        final String lvl = level == null ? "between dimensions" : level;
        if (nearLogin(start, System.nanoTime())) {
            // Join stalls are counted apart and never reach stalls, longestNs or
            // SESSION_INNERMOST.
            joinStalls++;
            IcuCoreMod.LOGGER.info("[ICU] stall during a player join: {} s of loading work "
                            + "(expected: the player is on the loading screen; {} samples, GC {} ms, "
                            + "ticking {}): innermost mod {}",
                    String.format("%.1f", busyNs / 1e9), samples, gcMs, lvl, innermost);
            return;
        }
        stalls++;
        if (busyNs > longestNs) {
            longestNs = busyNs;
        }
        // Adds 1 per mod per stall, not the sample counts, so the summary shows in how many stalls
        // each mod was innermost.
        innermost.forEach((k, v) -> SESSION_INNERMOST.merge(k, 1, Integer::sum));
        // A stall that ended before the 10 s check still gets its report here. stalls already
        // includes it, hence <=.
        if (!reported && pendingReport != null) {
            if (stalls <= MAX_FULL_REPORTS) {
                IcuCoreMod.LOGGER.warn(pendingReport);
            }
            // The cap note appears only when the report of stall number MAX_FULL_REPORTS goes out
            // here.
            if (stalls == MAX_FULL_REPORTS) {
                IcuCoreMod.LOGGER.warn("[ICU] stall: ({} full reports this session; "
                        + "further stalls only get the 'stall ended' line)", MAX_FULL_REPORTS);
            }
        }
        IcuCoreMod.LOGGER.warn("[ICU] stall ended after {} s{} ({} samples, GC {} ms, ticking {}{}): "
                        + "innermost mod {}",
                String.format("%.1f", busyNs / 1e9), stopping ? " (closed at server stop)" : "",
                samples, gcMs, lvl,
                deadlockChecked ? "; deadlock check after 10 s: "
                        + (lastDeadlock ? "FOUND (see PROBLEM line)" : "none") : "",
                innermost);
    }

    /** A thread waiting for the next server tick must not look like a freeze. */
    static boolean isIdle(final Thread.State state, final StackTraceElement[] stack) {
        // RUNNABLE and BLOCKED are never idle.
        if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
            return false;
        }
        for (final StackTraceElement f : stack) {
            final String m = f.getMethodName();
            // The first matching frame from the top decides. A thread waiting inside queued-task
            // code counts as busy even with waitUntilNextTick below it.
            if (m.equals("doRunTask") || m.equals("pollTask")
                    || m.equals("pollTaskInternal") || m.equals("runAllTasks")) {
                return false;
            }
            if (m.equals("waitUntilNextTick")) {
                return true;
            }
        }
        // Waiting anywhere else, such as on a future or a lock, counts as busy.
        return false;
    }

    private static String buildReport(final long busyNs, final ThreadInfo info,
                                      final StackTraceElement[] stack, final String level,
                                      final long gcMs) {
        final Set<String> mods = new LinkedHashSet<>();
        for (final StackTraceElement f : stack) {
            final String m = modOf(f);
            // LinkedHashSet keeps mods in top-down order of first appearance, without duplicates.
            if (!GAME.contains(m)) {
                mods.add(m);
            }
        }
        final MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        final StringBuilder b = new StringBuilder();
        b.append(String.format("[ICU] stall: the server thread has not finished a tick for %.1f s "
                        + "(ticking %s; thread %s%s; GC %d ms; heap %d/%d MB)%n",
                busyNs / 1e9, level == null ? "between dimensions" : level, info.getThreadState(),
                lockText(info), gcMs, heap.getUsed() >> 20, heap.getMax() >> 20));
        b.append("[ICU] stall: innermost mod: ").append(innermostMod(stack))
                .append("; mods on the stack: ")
                .append(mods.isEmpty() ? "none (only Minecraft/NeoForge/Java)" : String.join(", ", mods))
                .append(System.lineSeparator());
        b.append("[ICU] stall: stack (top ").append(Math.min(STACK_LINES, stack.length))
                .append(" of ").append(stack.length).append("):");
        for (int i = 0; i < stack.length && i < STACK_LINES; i++) {
            b.append(System.lineSeparator()).append("    at ").append(stack[i])
                    .append(" [").append(modOf(stack[i])).append(']');
        }
        // The owner id is positive only while waiting on a lock held by another thread.
        if (info.getLockOwnerId() > 0) {
            // The owner stack is capped at 12 frames.
            final ThreadInfo owner = THREADS.getThreadInfo(info.getLockOwnerId(), 12);
            if (owner != null) {
                b.append(System.lineSeparator()).append("[ICU] stall: the lock is held by \"")
                        .append(owner.getThreadName()).append("\" (")
                        .append(owner.getThreadState()).append("):");
                for (final StackTraceElement f : owner.getStackTrace()) {
                    b.append(System.lineSeparator()).append("    at ").append(f)
                            .append(" [").append(modOf(f)).append(']');
                }
            }
        }
        return b.toString();
    }

    private static void checkDeadlock() {
        final long[] ids = THREADS.findDeadlockedThreads();
        // findDeadlockedThreads() returns null when there is none. The verdict is kept for the
        // stall's end line.
        lastDeadlock = ids != null && ids.length > 0;
        if (!lastDeadlock) {
            return;
        }
        final StringBuilder b = new StringBuilder("[ICU] PROBLEM deadlock: ").append(ids.length)
                .append(" threads wait for each other forever "
                        + "(the game will not recover; paste this log into the chat)");
        for (final ThreadInfo t : THREADS.getThreadInfo(ids, true, false)) {
            // An entry is null if that thread ended after detection.
            if (t != null) {
                b.append(System.lineSeparator()).append("  \"").append(t.getThreadName())
                        .append("\" waits for ").append(t.getLockName()).append(" held by \"")
                        .append(t.getLockOwnerName()).append('"');
                final StackTraceElement[] s = t.getStackTrace();
                for (int i = 0; i < s.length && i < 12; i++) {
                    b.append(System.lineSeparator()).append("    at ").append(s[i])
                            .append(" [").append(modOf(s[i])).append(']');
                }
            }
        }
        IcuCoreMod.LOGGER.error(b.toString());
    }

    private static String lockText(final ThreadInfo info) {
        if (info.getLockName() == null) {
            return "";
        }
        return " waiting for " + info.getLockName()
                + (info.getLockOwnerName() != null
                ? " held by \"" + info.getLockOwnerName() + "\"" : "");
    }

    private static long gcTimeMs() {
        long t = 0;
        for (final GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            // getCollectionTime() returns -1 when a collector cannot report it, so it is clamped
            // to zero.
            t += Math.max(0, gc.getCollectionTime());
        }
        return t;
    }

    /** The first frame (from the top) whose owner is an actual mod. */
    private static String innermostMod(final StackTraceElement[] stack) {
        for (final StackTraceElement f : stack) {
            final String m = modOf(f);
            if (!GAME.contains(m)) {
                return m;
            }
        }
        // "none" marks a stack holding only game, NeoForge or JDK frames.
        return "none";
    }

    static String modOf(final StackTraceElement f) {
        // Checked before the class lookup because a mixin handler's class is the game class it was
        // merged into.
        final Matcher m = MIXIN_HANDLER.matcher(f.getMethodName());
        if (m.find()) {
            return m.group(1);
        }
        // Every result, "?" included, is memoized per class name.
        return CLASS_TO_MOD.computeIfAbsent(f.getClassName(), StallWatch::classOwner);
    }

    private static String classOwner(final String cls) {
        // JDK classes are answered without a resource lookup.
        if (cls.startsWith("java.") || cls.startsWith("jdk.")
                || cls.startsWith("sun.") || cls.startsWith("com.sun.")) {
            return "java";
        }
        // Built lazily on the first non-JDK lookup, once the mod list exists.
        if (JAR_TO_MOD.isEmpty()) {
            buildJarMap();
        }
        String name = cls;
        // Lambda classes (X$$Lambda...): owner = the outer class.
        final int lambda = name.indexOf("$$Lambda");
        // > 0 leaves a name that starts with "$$Lambda" untouched.
        if (lambda > 0) {
            name = name.substring(0, lambda);
        }
        URL u = StallWatch.class.getClassLoader().getResource(name.replace('.', '/') + ".class");
        // Falls back to the outermost class, e.g. a.B$C resolves via a/B.class.
        if (u == null && name.indexOf('$') > 0) {
            u = StallWatch.class.getClassLoader().getResource(
                    name.substring(0, name.indexOf('$')).replace('.', '/') + ".class");
        }
        if (u == null) {
            return "?";
        }
        // With nested jars in the URL, the LAST jar is the one that ships the class.
        String jar = null;
        // Decoded first, so a jar name with a space (%20) matches its file; a '+' stays a '+'.
        final Matcher m = JAR.matcher(URLDecoder.decode(u.toString().replace("+", "%2B"), StandardCharsets.UTF_8));
        // The last match wins: for outer.jar!/inner.jar the result is inner.jar.
        while (m.find()) {
            jar = m.group(1);
        }
        // Classes from jars without a mod, and from unknown jars, become "?".
        return jar == null ? "?" : JAR_TO_MOD.getOrDefault(jar, "?");
    }

    private static synchronized void buildJarMap() {
        // Re-checked under the lock because several callers may see an empty map at once.
        if (!JAR_TO_MOD.isEmpty()) {
            return;
        }
        ModList.get().getModFiles().forEach(f -> {
            final String jar = f.getFile().getFilePath().getFileName().toString();
            if (!f.getMods().isEmpty()) {
                // Only the first mod of a multi-mod jar is used. putIfAbsent keeps the first file
                // with a given name.
                JAR_TO_MOD.putIfAbsent(jar, f.getMods().get(0).getModId());
            }
        });
    }
}
