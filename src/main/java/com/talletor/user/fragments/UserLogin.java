/*
 * An empty class in the fragments package, with no fields or methods.
 */
package com.talletor.user.fragments;

public class UserLogin {


}
