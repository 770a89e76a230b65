// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: any ad that a callback reports on.
package com.facebook.ads;

public interface Ad {
}
