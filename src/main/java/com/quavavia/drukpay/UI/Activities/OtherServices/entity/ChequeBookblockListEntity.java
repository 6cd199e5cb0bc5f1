/*
 * Holds one cheque-book entry as three strings, the start cheque number, the number of leaves and
 * the issue date, which the list adapter shows as row text. Values are stored as given, with no
 * parsing or checks, and setters let them change after construction.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices.entity;

public class ChequeBookblockListEntity {
    private String startCheque;
    private String leaves;
    private String issueDate;

    /**
     * Arguments run start cheque, leaves, issue date, which is not the adapter's display order.
     */
    public ChequeBookblockListEntity(String startCheque, String leaves, String issueDate) {
        this.startCheque = startCheque;
        this.leaves = leaves;
        this.issueDate = issueDate;
    }

    public String getStartCheque() {
        return startCheque;
    }

    public void setStartCheque(String startCheque) {
        this.startCheque = startCheque;
    }

    public String getLeaves() {
        return leaves;
    }

    public void setLeaves(String leaves) {
        this.leaves = leaves;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
}
