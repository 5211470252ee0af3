package com.bravovo.masranga.wctv;

/**
 * Holds the title of one navigation drawer row. The title is null until setTitle is called.
 */
public class ListItem {
    private String title;

    /**
     * 1. This method returns the title of the item
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 2. This method sets the title of the item
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
