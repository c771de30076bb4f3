/*
 * Empty package-private class with no fields or methods.
 */
package com.calvevel.messagescheduler;

class UnusedPlaceholder {
}
