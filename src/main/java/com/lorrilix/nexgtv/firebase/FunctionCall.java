/*
 * Declares an empty class in the firebase package, holding no members.
 */
package com.lorrilix.nexgtv.firebase;

public class FunctionCall {

}
