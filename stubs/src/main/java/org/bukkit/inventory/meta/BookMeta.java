package org.bukkit.inventory.meta;

// Bukkit API stand-in.

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean setTitle(String title);

    void setAuthor(String author);

    void setPages(List<String> pages);

    String getTitle();

    String getAuthor();

    List<String> getPages();
}
