/*
 * Declares an empty class whose name supplies ScanService's log tag.
 */
package pro.mellevex.services;

public class SongsHelper {
}
