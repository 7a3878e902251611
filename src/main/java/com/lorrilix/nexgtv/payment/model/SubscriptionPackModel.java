/*
 * Declares an empty class with no fields or methods.
 */
package com.lorrilix.nexgtv.payment.model;

public class SubscriptionPackModel {


}
