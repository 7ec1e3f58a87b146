/*
 * Declares an empty final class with no members.
 */
package cn.brivovia.aegissdk;

public final class EmptyResourceIds {}
