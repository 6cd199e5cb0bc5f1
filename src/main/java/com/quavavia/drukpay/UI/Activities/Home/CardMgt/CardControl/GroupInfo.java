package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import java.io.Serializable;
import java.util.List;

/**
 * One card of the GET_CARDDETAILS reply: its type, blocked flag and number, with its ChildInfo
 * (limits and channel flags). Serializable so it can travel as the "groupInfo" Intent extra.
 * CardControlHomeAct passes field 3 of the card record as the blocked flag and field 1 as the
 * card number.
 */
public class GroupInfo implements Serializable {
    private String cardType;
    /**
     * "true" when the card is blocked; the adapters write back "true" or "false".
     */
    private String isCardBlocked;
    private String cardNumber;
    private List<ChildInfo> childInfoList;

    public GroupInfo(String cardType, String isCardBlocked, String cardNumber) {
        this.cardType = cardType;
        this.isCardBlocked = isCardBlocked;
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIsCardBlocked() {
        return isCardBlocked;
    }

    public void setIsCardBlocked(String isCardBlocked) {
        this.isCardBlocked = isCardBlocked;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public List<ChildInfo> getChildInfoList() {
        return childInfoList;
    }

    public void setChildInfoList(List<ChildInfo> childInfoList) {
        this.childInfoList = childInfoList;
    }
}
