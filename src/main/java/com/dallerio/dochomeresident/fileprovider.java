/*
 * Subclasses the support library FileProvider without adding any behavior of its own.
 */
package com.dallerio.dochomeresident;

import android.support.v4.content.FileProvider;

public class fileprovider extends FileProvider {
}
