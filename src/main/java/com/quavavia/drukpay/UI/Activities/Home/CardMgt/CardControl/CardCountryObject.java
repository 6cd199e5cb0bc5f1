/*
 * Holds one country's card settings: a name plus two flags saying whether ATM and POS use are
 * allowed there, all set by the constructor and then changed one at a time through setters.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

public class CardCountryObject {

    String name;
    boolean atmEnabled;
    boolean posEnabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAtmEnabled() {
        return atmEnabled;
    }

    public void setAtmEnabled(boolean atmEnabled) {
        this.atmEnabled = atmEnabled;
    }

    public boolean isPosEnabled() {
        return posEnabled;
    }

    public void setPosEnabled(boolean posEnabled) {
        this.posEnabled = posEnabled;
    }

    /**
     * There is no no-argument constructor, so every instance must be given all three values up
     * front.
     */
    public CardCountryObject(String name, boolean atmEnabled, boolean posEnabled) {
        this.name = name;
        this.atmEnabled = atmEnabled;
        this.posEnabled = posEnabled;
    }
}
