/*
 * Immutable serializable pair of a goal name and its amount; the amount is kept as the given text
 * and never parsed.
 */
package models;

import java.io.Serializable;

/**
 * A donation goal and its amount.
 */
public class AccountItem implements Serializable {
    private final String name;
    private final String balance;

    public AccountItem(String name, String balance) {
        this.name = name;
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }
}
