/*
 * Declares an empty public class with no fields or methods.
 */
package com.by.by_light;

public class DataBindingTriggerClass {
}
