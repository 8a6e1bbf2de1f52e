/* Stand-in for Fetch2's (com.tonyodev.fetch2core) DownloadBlock: one part of a download. The stand-in
 * downloads in one part and names no blocks. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
