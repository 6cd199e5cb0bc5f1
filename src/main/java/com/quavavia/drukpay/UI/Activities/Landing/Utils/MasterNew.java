/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

public interface MasterNew {
}
