/*
 * Mutable holder for five string fields: DID, Title, Time, type and Note, each with a getter and
 * setter. The fields start null and nothing here checks or converts them, so readers must handle
 * null for any value left unset.
 */
package com.norrano.elevator.model.event;

public class JpushEvent {
    private String DID;
    private String Title;
    private String Time;
    private String type;
    private String Note;

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }
}
