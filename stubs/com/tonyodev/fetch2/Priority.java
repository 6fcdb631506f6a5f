// Stand-in for Fetch2's Priority (androidx.tonyodev.fetch2:xfetch2, not served).
package com.tonyodev.fetch2;

public enum Priority { HIGH }
