/*
 * Keeps two server base addresses as public, non-final static strings.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils.serverutility;

public class ServerUtility {

    public static String SERVER_IP = "http://service.example:8076";


    public static String SERVER_ADDRESS = "https://staging.example:7001/api/MobileBanking/";

}
