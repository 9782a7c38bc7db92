/*
 * Holds one card's values; status is the only field that can change, set once the server confirms
 * a scratch. equals compares all four fields, status included, so two copies of the same row stop
 * being equal once one of them is scratched.
 */
package com.albelor.mrewards;

import java.util.Objects;

/**
 * One of the user's scratch cards: its "Scratch_Card" row id, title, icon (a drawable id) and
 * status (true once scratched).
 */
public class ScratchCard {
    private final String id;
    private final String title;
    private final int icon;
    private boolean status;

    public ScratchCard(String id, String title, int icon, boolean status) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScratchCard)) return false;
        ScratchCard that = (ScratchCard) o;
        return icon == that.icon && status == that.status && Objects.equals(id, that.id) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so a card's hash changes when its status does.
        return Objects.hash(id, title, icon, status);
    }
}
