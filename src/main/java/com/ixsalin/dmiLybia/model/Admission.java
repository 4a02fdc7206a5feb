/*
 * Declares an empty class with no fields or methods of its own, only the default constructor.
 */
package com.ixsalin.dmiLybia.model;

public class Admission {

}
