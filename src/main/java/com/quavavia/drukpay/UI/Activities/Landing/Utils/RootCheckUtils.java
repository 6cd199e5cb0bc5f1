/*
 * Declares an empty class that has no fields or methods.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

public class RootCheckUtils {
}
