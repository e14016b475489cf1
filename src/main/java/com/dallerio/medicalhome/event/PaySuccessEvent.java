/*
 * Empty event whose type alone is the signal; AllOrderFragment reloads its first page when it
 * arrives.
 */
package com.dallerio.medicalhome.event;

public class PaySuccessEvent {
}
