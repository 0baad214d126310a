/*
 * Plain row bean for the title and chat lists. All three fields are Strings and stay null until
 * set. TitleAdapter binds each field to one TextView.
 */
package com.teltezo.can.tools.whatsremove;

/**
 * One row of the list screens: a chat title, a message and its date or time text.
 */
public class NotificationItem {
    private String title;
    private String message;
    private String dateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
