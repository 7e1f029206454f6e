// Stand-in for the workflow host's API: the host's status of a finished step, handed to viewers.
package org.soafaces.bundle.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;

public class TaskletStatus implements IsSerializable {
}
