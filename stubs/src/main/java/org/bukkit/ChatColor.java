// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    /**
     * Only RED here; Bukkit defines every colour and format.
     */
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
    }

    public static String stripColor(String input) {
        return input.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }
}
