// Stand-in for the ad network's SDK (an ad service, not rebuilt here): an ad that a listener
// is told about. No ad ever loads.
package com.facebook.ads;

public interface Ad {
}
