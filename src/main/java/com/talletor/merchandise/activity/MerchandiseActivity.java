/*
 * An empty public class with no fields, methods or behavior.
 */
package com.talletor.merchandise.activity;

public class MerchandiseActivity
{
}
