/*
 * Log4j filter that denies events whose raw message pattern starts with one of a few fixed
 * prefixes, and counts denials per rule. Some rules also require the first parameter to start with
 * a second prefix. install attaches one shared instance to the configuration and to each logger
 * config, then sets the installed flag that lets logCounts print the tallies. Every filter
 * overload passes into check. Matching uses the unformatted pattern, so placeholders such as {}
 * are compared as written, not as substituted values.
 */
package com.valdetor.icucore;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;

/**
 * Hides a few known recurring log lines and counts how many were hidden:
 *
 * <ul>
 *   <li>ControlFlex: "[Serializer] enforcePhasePersistentHold skipped".</li>
 *   <li>Spiders on Ceiling: "[SOC] vehicle at ...".</li>
 *   <li>Veil: "Couldn't load vanilla shader from ..." when the first parameter starts with
 *       "ccl__".</li>
 * </ul>
 *
 * Disabled via -Dicu_core.logfilter=false. Counts are logged at world start/stop.
 */
public final class IcuLogFilter extends AbstractFilter {
	/** message prefix, first-parameter prefix (null = any). */
	private static final String[][] RULES = {
			{ "[Serializer] enforcePhasePersistentHold skipped", null },
			{ "[SOC] vehicle at ", null },
			{ "Couldn't load vanilla shader from ", "ccl__" },
	};

	/**
	 * Indexed in step with RULES; a new rule needs a new counter here or check will index past the
	 * end. Atomic because logging happens on many threads.
	 */
	private static final AtomicInteger[] HIDDEN =
			{ new AtomicInteger(), new AtomicInteger(), new AtomicInteger() };
	private static boolean installed;

	private IcuLogFilter() {
		// NEUTRAL for both match and mismatch lets any event these overrides do not decide pass on
		// unchanged.
		super(Result.NEUTRAL, Result.NEUTRAL);
	}

	static void install() {
		// Missing property means on; only "true" (case ignored) keeps it enabled.
		if (!Boolean.parseBoolean(System.getProperty("icu_core.logfilter", "true"))) {
			IcuCoreMod.LOGGER.info("ICU log filter: off (-Dicu_core.logfilter=false)");
			return;
		}
		try {
			// The cast fails if log4j core is not the backing implementation; the Throwable catch
			// below then reports it as not installed.
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			Configuration cfg = ctx.getConfiguration();
			if (!(cfg instanceof AbstractConfiguration abs)) {
				IcuCoreMod.LOGGER.info("ICU log filter: not installed (unexpected log setup {})",
						cfg.getClass().getName());
				return;
			}
			IcuLogFilter filter = new IcuLogFilter();
			// Configuration-wide filter.
			abs.addFilter(filter);
			// Also attach it to the root logger and every configured logger.
			Set<LoggerConfig> done = Collections.newSetFromMap(new IdentityHashMap<>());
			// An identity set keeps the root config from being given the filter twice if it also
			// appears in the loggers map.
			done.add(cfg.getRootLogger());
			done.addAll(cfg.getLoggers().values());
			for (LoggerConfig lc : done) {
				lc.addFilter(filter);
			}
			// Makes the live loggers pick up the newly added filters.
			ctx.updateLoggers();
			installed = true;
			IcuCoreMod.LOGGER.info(
					"ICU log filter: on (hides ControlFlex 'enforcePhasePersistentHold skipped', "
							+ "Spiders on Ceiling '[SOC] vehicle at', Veil 'ccl__' shader skips; counts logged)");
		} catch (Throwable t) {
			// Any failure leaves installed false, so logCounts stays silent.
			IcuCoreMod.LOGGER.info("ICU log filter: not installed ({})", t.toString());
		}
	}

	static void logCounts(String when) {
		if (installed) {
			IcuCoreMod.LOGGER.info(
					"ICU log filter ({}): hid {} ControlFlex, {} Spiders on Ceiling, {} Veil ccl__ lines",
					when, HIDDEN[0].get(), HIDDEN[1].get(), HIDDEN[2].get());
		}
	}

	/**
	 * Rules are tried in order and the first match wins, so each event counts toward one rule
	 * only. For example, pattern "Couldn't load vanilla shader from {}" with first parameter
	 * "ccl__x" matches the third rule, adds one to HIDDEN[2] and returns DENY. With parameter
	 * "minecraft:x" or null it returns NEUTRAL. A null pattern is always NEUTRAL.
	 */
	private static Result check(String text, Object firstParam) {
		if (text != null) {
			for (int i = 0; i < RULES.length; i++) {
				if (text.startsWith(RULES[i][0])
						&& (RULES[i][1] == null
								|| (firstParam != null && String.valueOf(firstParam).startsWith(RULES[i][1])))) {
					HIDDEN[i].incrementAndGet();
					return Result.DENY;
				}
			}
		}
		return Result.NEUTRAL;
	}

	private static Object first(Object[] params) {
		return params == null || params.length == 0 ? null : params[0];
	}

	@Override
	public Result filter(LogEvent event) {
		Message m = event.getMessage();
		// Uses the message's format string and its first parameter, matching the String overloads
		// below.
		return m == null ? Result.NEUTRAL : check(m.getFormat(), first(m.getParameters()));
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable t) {
		return msg == null ? Result.NEUTRAL : check(msg.getFormat(), first(msg.getParameters()));
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable t) {
		// Object messages are matched on toString with no parameter, so a rule that needs a
		// parameter prefix never matches here.
		return msg == null ? Result.NEUTRAL : check(msg.toString(), null);
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object... params) {
		return check(msg, first(params));
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0) {
		return check(msg, p0);
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1) {
		// Only the first of several parameters is consulted.
		return check(msg, p0);
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1,
			Object p2) {
		return check(msg, p0);
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1,
			Object p2, Object p3) {
		return check(msg, p0);
	}
}
