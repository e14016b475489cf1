/*
 * Declares an empty marker event class with no fields or methods.
 */
package com.dallerio.event;

public class SaveAddressSueecssEvent {
}
