/*
 * Checks BossActivity.isFightingBoss on a booted server. Only entity types listed in the
 * boss_farm_blacklist tag count as bosses. Such a boss counts as fighting when a non-spectator
 * player is less than 64 blocks away, when a mob last hurt it, when it targets a mob, or when its
 * health is zero. Setting smart_boss_ticking to false makes every case answer false.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: bosses tick at full speed only while they fight. */
class BossActivityTest {
    @TempDir
    Path game;

    /**
     * Exposes Mob's constructor so that each registered EntityType can build plain mobs for the
     * test.
     */
    static final class TestMob extends Mob {
        TestMob(EntityType<TestMob> type, Level level) {
            super(type, level);
        }
    }

    @Test
    void fightingBossesCount() throws Exception {
        EntityType<TestMob> bossType = TestGame.register(BuiltInRegistries.ENTITY_TYPE, "testmod:boss", new EntityType<>(TestMob::new));
        // The giant is tagged but never spawned; it takes the tag to two entries, which the
        // startup line at the boot check reports.
        TestGame.register(BuiltInRegistries.ENTITY_TYPE, "testmod:giant", new EntityType<>(TestMob::new));
        EntityType<TestMob> zombieType = TestGame.register(BuiltInRegistries.ENTITY_TYPE, "testmod:zombie", new EntityType<>(TestMob::new));
        TestGame.tag(game, "entity_type", "icu_progression:boss_farm_blacklist", "testmod:boss", "testmod:giant");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("doespotatotick"), false);
        ServerLevel level = Launcher.startServer().overworld();
        // Reads the startup line that reports the two tagged types.
        log.line("[ICU] smart boss ticking on: 2 boss types");

        TestMob boss = bossType.create(level);
        boss.setPos(0, 64, 0);
        assertFalse(BossActivity.isFightingBoss(boss));
        TestMob zombie = zombieType.create(level);
        zombie.setTarget(boss);
        // A zombie is not in the tag, so having a target does not make it a fighting boss.
        assertFalse(BossActivity.isFightingBoss(zombie));

        ServerPlayer player = Launcher.login("Alex");
        player.setPos(64, 64, 0);
        // With the boss at x 0 and the player at x 64 the gap is exactly 64, which does not count;
        // at 63.9 it does, so the range is strictly under 64.
        assertFalse(BossActivity.isFightingBoss(boss));
        player.setPos(63.9, 64, 0);
        assertTrue(BossActivity.isFightingBoss(boss));
        player.setSpectator(true);
        // A spectator in range no longer counts as a fighter.
        assertFalse(BossActivity.isFightingBoss(boss));

        boss.setLastHurtByMob(zombie);
        assertTrue(BossActivity.isFightingBoss(boss));
        boss.setLastHurtByMob(null);
        boss.setTarget(zombie);
        assertTrue(BossActivity.isFightingBoss(boss));
        boss.setTarget(null);
        boss.setHealth(0);
        // A boss at zero health still counts as fighting.
        assertTrue(BossActivity.isFightingBoss(boss));

        TestGame.config("[performance]\nsmart_boss_ticking = false\n");
        // The config switch is read at call time, so the same boss now reports false.
        assertFalse(BossActivity.isFightingBoss(boss));
        Launcher.stopServer();
    }
}
