/*
 * Startup check for required mods and pack files. run records a text label for each missing item
 * in a shared list, then logs either one OK line or one warning per item. onLogin replays that
 * list to each joining player as red chat lines. The list is filled only by run and never cleared,
 * so run must execute before logins, and a second run would duplicate entries.
 */
package com.valdetor.icucore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Verifies the ICU layer of the pack is present (KubeJS, Paxi, the kubejs scripts, ICU's
 * datapack zip, the quest book, key layout). Logs all problems and tells each player about
 * them on login.
 */
final class InstallCheck {
	/**
	 * Written during mod construction and only read afterwards, on each login.
	 */
	private static final List<String> PROBLEMS = new ArrayList<>();

	private InstallCheck() {
	}

	static void run() {
		// Each required path is resolved against the game directory.
		Path game = FMLPaths.GAMEDIR.get();
		requireMod("kubejs",
				"KubeJS (ICU's scripts, guide and fixes need it)");
		requireMod("paxi", "Paxi (loads ICU's datapacks)");
		requireFile(game.resolve("kubejs/startup_scripts/icu_pack_info.js"),
				"kubejs/ folder (ICU scripts: guide, fixes, self-check)");
		requireFile(game.resolve("kubejs/server_scripts/icu_self_check.js"),
				"kubejs/server_scripts (ICU fixes and self-check)");
		requireZip(game.resolve("config/paxi/datapacks"), "icu-core-",
				"ICU Core datapack (tier gates, recipes, fixes, ship weights)");
		// Files.exists also accepts a directory, so this passes as soon as the folder exists,
		// whatever it contains.
		requireFile(game.resolve("config/ftbquests/quests"),
				"quest book (config/ftbquests/quests)");
		requireFile(game.resolve("config/icu/keybinds.json"),
				"ICU key layout (config/icu/keybinds.json)");

		if (PROBLEMS.isEmpty()) {
			IcuCoreMod.LOGGER.info(
					"[ICU] install check OK: KubeJS + ICU scripts, ICU Core datapack, quests, key layout present");
		} else {
			for (String problem : PROBLEMS) {
				IcuCoreMod.LOGGER.warn("[ICU] PROBLEM: missing {}. Repair or reinstall the pack.", problem);
			}
		}
	}

	static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		// Nothing missing means no chat output at all.
		if (PROBLEMS.isEmpty()) {
			return;
		}
		event.getEntity().sendSystemMessage(
				Component.literal("[ICU] This install is missing files:").withStyle(ChatFormatting.RED));
		for (String problem : PROBLEMS) {
			event.getEntity().sendSystemMessage(Component.literal("- " + problem).withStyle(ChatFormatting.RED));
		}
		event.getEntity().sendSystemMessage(Component.literal(
				"Repair or reinstall InfinityCraft Ultra (logs/latest.log lines starting with [ICU]).")
				.withStyle(ChatFormatting.GRAY));
	}

	private static void requireMod(String id, String what) {
		if (!ModList.get().isLoaded(id)) {
			PROBLEMS.add(what);
		}
	}

	private static void requireFile(Path path, String what) {
		if (!Files.exists(path)) {
			PROBLEMS.add(what);
		}
	}

	/**
	 * Passes when the directory holds any entry whose name starts with the prefix and ends in
	 * ".zip", e.g. "icu-core-x.zip". A missing directory or an IOException while listing counts as
	 * not found. The recorded label gets the folder name appended.
	 */
	private static void requireZip(Path dir, String prefix, String what) {
		boolean found = false;
		if (Files.isDirectory(dir)) {
			// try-with-resources closes the directory stream that Files.list opens.
			try (Stream<Path> files = Files.list(dir)) {
				found = files.anyMatch(f -> f.getFileName().toString().startsWith(prefix)
						&& f.getFileName().toString().endsWith(".zip"));
			} catch (IOException ignored) {
			}
		}
		if (!found) {
			PROBLEMS.add(what + " in config/paxi/datapacks");
		}
	}
}
