// Stand-in for Create 6 (com.simibubi.create), written for ICU Core from its callers: not the real class.
package com.simibubi.create.api.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;

/** Posted when two fluids meet in or at a pipe; listeners may change the block that results. */
public abstract class PipeCollisionEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    protected final Fluid firstFluid;
    protected final Fluid secondFluid;
    private BlockState state;

    protected PipeCollisionEvent(Level level, BlockPos pos, Fluid firstFluid, Fluid secondFluid, BlockState defaultState) {
        this.level = level;
        this.pos = pos;
        this.firstFluid = firstFluid;
        this.secondFluid = secondFluid;
        this.state = defaultState;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public void setState(BlockState state) {
        this.state = state;
    }

    /** Two flows meeting inside pipes. */
    public static class Flow extends PipeCollisionEvent {
        public Flow(Level level, BlockPos pos, Fluid firstFluid, Fluid secondFluid, BlockState defaultState) {
            super(level, pos, firstFluid, secondFluid, defaultState);
        }

        public Fluid getFirstFluid() {
            return firstFluid;
        }

        public Fluid getSecondFluid() {
            return secondFluid;
        }
    }

    /** A pipe spilling its fluid into a fluid in the world. */
    public static class Spill extends PipeCollisionEvent {
        public Spill(Level level, BlockPos pos, Fluid worldFluid, Fluid pipeFluid, BlockState defaultState) {
            super(level, pos, worldFluid, pipeFluid, defaultState);
        }

        public Fluid getWorldFluid() {
            return firstFluid;
        }

        public Fluid getPipeFluid() {
            return secondFluid;
        }
    }
}
