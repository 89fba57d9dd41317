/*
 * Declares an empty holder class with no members.
 */
package pro.mellevex.others.utils;

public class Constants {
}
