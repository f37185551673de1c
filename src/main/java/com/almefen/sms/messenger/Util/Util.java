/*
 * Holds process-wide mutable static state: a number string and two search flags.
 */
package com.almefen.sms.messenger.Util;

public class Util {
    public static String number = "";
    public static Boolean booleanChatSearch =false;
    public static Boolean booleanContactSearch =false;
}
