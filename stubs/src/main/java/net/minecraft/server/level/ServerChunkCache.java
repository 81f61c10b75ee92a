// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server.level;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A level's chunk work, run on the server thread. */
public class ServerChunkCache {
    private final Queue<Runnable> mainThreadTasks = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        mainThreadTasks.add(task);
    }

    /** Runs one queued chunk task, if there is one. */
    public boolean pollTask() {
        Runnable task = mainThreadTasks.poll();
        if (task == null) return false;
        task.run();
        return true;
    }
}
