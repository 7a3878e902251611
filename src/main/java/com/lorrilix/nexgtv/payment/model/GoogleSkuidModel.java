/*
 * Plain holder pairing a skuid string with a validity string.
 */
package com.lorrilix.nexgtv.payment.model;

public class GoogleSkuidModel {
    public String skuid;
    public String validity;
}
