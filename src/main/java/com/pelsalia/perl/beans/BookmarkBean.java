/*
 * Holds one bookmark: a title, two string parts and the chapter and topic positions it points to,
 * with plain getters and setters. Util stores it in shared preferences as Gson JSON and reads it
 * back by field name, so renaming a field stops older saved bookmarks from restoring that value.
 */
package com.pelsalia.perl.beans;

import java.io.Serializable;

public class BookmarkBean implements Serializable {
    String title, parts_value, parts_data;
    int chapterPosition, topicPosition;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParts_value() {
        return parts_value;
    }

    public void setParts_value(String parts_value) {
        this.parts_value = parts_value;
    }

    public String getParts_data() {
        return parts_data;
    }

    public void setParts_data(String parts_data) {
        this.parts_data = parts_data;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public void setTopicPosition(int topicPosition) {
        this.topicPosition = topicPosition;
    }


}
