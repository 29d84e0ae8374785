/*
 * Mutable poem bean that the repository fills field by field from a cursor row; strings start null
 * and favourite starts false until set.
 */
package models;

/**
 * One poem: its title, author, text and favourite flag.
 */
public class ToggleItem {
    private String title;
    private String author;
    private String text;
    /**
     * Persisted as 1 or 0 in the favourite column.
     */
    private boolean favourite;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
