/*
 * Remote EJB contract with one routing call. It takes a token id, a BPDInstanceId and the names of
 * a from node and a to node, and returns a raw List.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.TeamWorksException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface RoutingAPIFacadeInterface extends EJBObject {

    /**
     * The instance is passed as a BPDInstanceId object, not as the BigDecimal that the other
     * facades use.
     */
    List routeToken(
            int tokenId,
            BPDInstanceId bpdInstanceId,
            String fromNodeName,
            String toNodeName) throws RemoteException, TeamWorksException;
}
