// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A chat text; the console shows no colours, so its style is not kept. */
public final class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override public String getString() {
        return text;
    }
}
