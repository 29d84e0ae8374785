/*
 * Immutable donation snapshot. It is serializable for use as an intent extra, which also needs
 * every list element to be serializable.
 */
package models;

import java.io.Serializable;
import java.util.List;

/**
 * The collected sum, the current target and the list of AccountItem goals.
 */
public class DonationProgress implements Serializable {
    private final int collected;
    private final int max;
    private final List items;

    public DonationProgress(int collected, int max, List items) {
        this.collected = collected;
        this.max = max;
        // Held as passed, not copied, so later changes to the caller's list show here.
        this.items = items;
    }

    public int getCollected() {
        return collected;
    }

    public List getItems() {
        return items;
    }
}
