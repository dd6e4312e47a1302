// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http response handler interface.
package com.android.support.jhf.network.loopj.android.http;

/**
 * What every response handler of this library is.
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
