// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final ChatFormatting style;

    MutableComponent(String text, ChatFormatting style) {
        this.text = text;
        this.style = style;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return new MutableComponent(text, format);
    }

    public ChatFormatting getStyle() {
        return style;
    }

    @Override public String getString() {
        return text;
    }
}
