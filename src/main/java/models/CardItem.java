/*
 * Immutable pair of a bank name and a card number, both plain strings exposed through getters
 * only.
 */
package models;

public class CardItem {
    private final String bank;
    private final String number;

    public CardItem(String bank, String number) {
        this.bank = bank;
        this.number = number;
    }

    public String getBank() {
        return bank;
    }

    public String getNumber() {
        return number;
    }
}
