/*
 * Holds one prepaid package as four strings: id, name, amount and comment. There is no constructor
 * with arguments, so each field stays null until its setter is called, and toString prints all
 * four for logging.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband;

public class PrepaidPlanObjectNew {

    String PackageId;
    String PackageName;
    String PackageAmount;
    String PackageComment;

    @Override
    public String toString() {
        // Any field that was never set prints as null, since nothing assigns a default.
        return "PrepaidPlanObjectNew{" +
                "PackagetId='" + PackageId + '\'' +
                ", PackageName='" + PackageName + '\'' +
                ", PackageAmount='" + PackageAmount + '\'' +
                ", PackageComment='" + PackageComment + '\'' +
                '}';
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageAmount() {
        return PackageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        PackageAmount = packageAmount;
    }

    public String getPackageComment() {
        return PackageComment;
    }

    public void setPackageComment(String packageComment) {
        PackageComment = packageComment;
    }
}
