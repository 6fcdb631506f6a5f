// Stand-in for Fetch2's NetworkType (androidx.tonyodev.fetch2:xfetch2, not served): any network.
package com.tonyodev.fetch2;

public enum NetworkType { ALL }
