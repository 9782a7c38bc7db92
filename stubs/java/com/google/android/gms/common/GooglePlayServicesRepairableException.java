// Stand-in for Google Play services' exception (ad service, not rebuilt): thrown type of the
// advertising id stand-in.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
