/*
 * Declares an empty class with no fields or methods.
 */
package com.talletor.recharge;

public class RechargeHome {
}
