// Stand-in server: an item's meta; written books use its title, author and pages.
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.meta.BookMeta;

public class StandInMeta implements BookMeta, Serializable {
    private String title;
    private String author;
    private List<String> pages = new ArrayList<>();

    public boolean setTitle(String title) {
        // Takes any title, where Bukkit returns false for one over its length limit.
        this.title = title;
        return true;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPages(List<String> pages) {
        this.pages = new ArrayList<>(pages);
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getPages() {
        return pages;
    }
}
