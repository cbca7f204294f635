/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talletor.movie;

public class MovieHome{
}
