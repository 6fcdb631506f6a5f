// Stand-in for Fetch2's fetch2core.DownloadBlock (androidx.tonyodev.fetch2:xfetch2, not served): a
// part of a download fetched on its own connection. The stand-in fetches each file whole, so it
// hands listeners no blocks.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
