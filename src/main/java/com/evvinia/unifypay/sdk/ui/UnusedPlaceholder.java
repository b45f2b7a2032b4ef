/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evvinia.unifypay.sdk.ui;

class UnusedPlaceholder {
}
