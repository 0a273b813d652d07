/*
 * Stand-in for the RongCloud exception thrown for a message type without its MessageTag.
 */
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
}
