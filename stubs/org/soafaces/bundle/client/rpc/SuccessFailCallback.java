// Stand-in for the workflow host's API: a weblet answers the host's Save through this.
package org.soafaces.bundle.client.rpc;

public interface SuccessFailCallback {

  void returnSuccess();

  void returnFailure();
}
